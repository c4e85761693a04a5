/*
 * Shows the rider's conversations as RecyclerView rows, one per entry of a map from conversation
 * id to ChatConversation. Each bind walks the map to the row's position and fills in the name,
 * last message, profile photo and read state. It also wires the row's listeners. A tap logs an
 * analytics event and opens the admin or workshop chat screen, depending on the conversation. A
 * long press on a workshop conversation asks for confirmation and then closes it through
 * DatabaseWriter. Row order is whatever order the map iterates in.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.ChatRoomAdminActivity;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.FontHelper;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.components.OTextView;
import com.jaldanix.rider.app.models.ChatConversation;
import com.jaldanix.rider.app.models.dialogs.DialogSimple;

import java.util.Iterator;
import java.util.Map;

/**
 * Adapter for Home - Chat
 */
public class HomeChatAdapter extends RecyclerView.Adapter {
    /**
     * Keyed by conversation id; bindChat reads keys and values by position, so both row count and
     * row order come from this map.
     */
    private Map<String, ChatConversation> conversations;
    private Context context;
    /**
     * Built once from the constructor's context and shared by every row's tap listener.
     */
    private AnalyticsLogger analytics;

    public HomeChatAdapter(Map<String, ChatConversation> conversations, Context context) {
        this.conversations = conversations;
        this.context = context;
        this.analytics = new AnalyticsLogger(context);
    }

    /**
     * Only swaps the reference; nothing here tells the RecyclerView that rows changed.
     */
    public void setConversations(Map<String, ChatConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses the same layout, so viewType is not consulted.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_chat, parent, false);
        return new ChatTypeViewHolder(v1);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ChatTypeViewHolder.
        bindChat((ChatTypeViewHolder) holder, position);

    }

    private void bindChat(final ChatTypeViewHolder holder, int position) {
        // keySet() and values() of the same map iterate in matching order, so advancing both
        // together keeps each id paired with its conversation. Reaching a row costs position
        // steps; e.g. position 2 skips two entries and takes the third. A position at or beyond
        // the map's size makes next() throw NoSuchElementException.
        Iterator<String> itKey = conversations.keySet().iterator();
        Iterator<ChatConversation> itValue = conversations.values().iterator();
        for (int i = 0; i < position; i++) {
            itKey.next();
            itValue.next();
        }
        final ChatConversation chat = itValue.next();
        final String conversationId = itKey.next();

        holder.tvName.setText(chat.getName());
        holder.tvChat.setText(chat.getLastMessage());

        // A recycled row first drops the previous conversation's photo and any load still on its
        // way, so a conversation without an image shows the empty profile picture.
        Glide.clear(holder.ivProfile);
        holder.ivProfile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_photo_profile_empty));

        // Load profile image
        if (chat.getImageUrl() != null) {
            // The stored value is used as a Firebase Storage path, fetched through
            // FirebaseImageLoader, center-cropped and drawn rounded, with the empty profile
            // picture shown while it loads.
            Glide
                    .with(holder.itemView.getContext())
                    .using(new FirebaseImageLoader())
                    .load(FirebaseStorage.getInstance().getReference(chat.getImageUrl()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.img_photo_profile_empty))
                    .into(AppUtils.roundedImageTarget(context, holder.ivProfile));
        }

        // Unread or read
        // isRead() gives the rider's read_by flag as stored, true once the last message is read
        if (!chat.isRead()) {
            // Unread rows show the indicator without a count and a bold, body-coloured last
            // message; read rows hide it and use normal weight. Both branches set text,
            // visibility, typeface and colour, so a recycled row never keeps the other state.
            holder.tvCountUnread.setText("");
            holder.tvCountUnread.setVisibility(View.VISIBLE);
            holder.tvChat.setTypeface(FontHelper.resolveFont(context, "lato",Typeface.BOLD));
            holder.tvChat.setTextColor(ContextCompat.getColor(context, R.color.color_font_body));
        } else {
            holder.tvCountUnread.setText("1");
            holder.tvCountUnread.setVisibility(View.GONE);
            holder.tvChat.setTypeface(FontHelper.resolveFont(context, "lato",Typeface.NORMAL));
            holder.tvChat.setTextColor(ContextCompat.getColor(context, R.color.color_font_sub_heading));
        }

        // Admin conversation or workshop conversation
        if ( chat.isAdmin()){
            holder.ivBadge.setVisibility(View.VISIBLE);

            // Listeners are replaced on every bind, and conversationId and chat are captured per
            // bind, so a recycled row opens the conversation it now shows.
            holder.rlList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged before the screen starts, under the same event name used for workshop
                    // conversations.
                    analytics.logButtonSelectNamed("chat_openConversation", conversationId);

                    Intent intent = new Intent(context, ChatRoomAdminActivity.class);
                    intent.putExtra("id_conversation", conversationId);
                    // For admin conversations the partner id is sent as id_admin.
                    intent.putExtra("id_admin", chat.getPartnerId());
                    context.startActivity(intent);

                }
            });
            // Admin conversations cannot be deleted; clear a listener left by a recycled view
            holder.rlList.setOnLongClickListener(null);
        } else {
            holder.ivBadge.setVisibility(View.GONE);

            holder.rlList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.logButtonSelectNamed("chat_openConversation", conversationId);

                    Intent intent = new Intent(context, ChatRoomActivity.class);
                    intent.putExtra("id_conversation", conversationId);
                    // Workshop conversations send the partner id as id_workshop instead.
                    intent.putExtra("id_workshop", chat.getPartnerId());
                    context.startActivity(intent);

                }
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            holder.rlList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDeleteChat(conversationId);
                    return true;
                }
            });
        }
    }

    /**
     * Builds a two-button confirmation dialog with the remember option hidden. Accept closes the
     * conversation through DatabaseWriter and dismisses; decline only dismisses. This method does
     * not edit the adapter's map.
     */
    private void confirmDeleteChat(final String conversationId){
        final DialogSimple dialog = new DialogSimple(context);
        dialog.setTitle(context.getString(R.string.label_delete_chat_title));
        dialog.setDescription(context.getString(R.string.label_delete_chat_description));
        dialog.setAccept(context.getString(R.string.label_delete_chat_accept));
        dialog.setDecline(context.getString(R.string.label_delete_chat_decline));
        dialog.setRememberVisible(false);

        dialog.getTvAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseWriter.closeConversation(conversationId);
                dialog.dismiss();
            }
        });

        dialog.getTvDecline().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override

    public int getItemCount() {

        // Also the bound on positions bindChat can reach.
        return conversations.size();
    }

    /**
     * Holds the six views of one chat row; ButterKnife.bind fills the annotated fields from
     * itemView in the constructor.
     */
    public static class ChatTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlList)
        RelativeLayout rlList;
        @BindView(R.id.ivProfile)
        ImageView ivProfile;
        @BindView(R.id.tvCountUnread)
        TextView tvCountUnread;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvChat)
        OTextView tvChat;
        @BindView(R.id.ivBadge)
        ImageView ivBadge;

        public ChatTypeViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
