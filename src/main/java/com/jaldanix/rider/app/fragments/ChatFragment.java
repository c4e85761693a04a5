/*
 * Shows the signed-in user's chat list. It watches the user's workshop and admin conversation
 * indexes in Firebase, loads each enabled conversation and the other member's record, and keeps
 * one row per conversation id in chatRooms. Data flows from observeChats to addWorkshopChat or
 * addAdminChat, then to a newest-message listener, then to addChatEntry, which re-sorts the map,
 * hands it to the adapter and toggles the empty panel. removeChat drops a row when its
 * conversation is disabled. Every database listener added along the way is recorded in listeners
 * and detached in onDestroyView.
 */
package com.jaldanix.rider.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ChatSelectActivity;
import com.jaldanix.rider.app.adapters.HomeChatAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.firebase.ChatConversation;
import com.jaldanix.rider.app.models.firebase.ChatMessage;
import com.jaldanix.rider.app.models.firebase.RiderProfile;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.MapSorter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * As a Fragment, its view and every listener tied to it are rebuilt on each onCreateView and torn
 * down in onDestroyView.
 */
public class ChatFragment extends Fragment {

    private View rootView;
    /**
     * Read once in setupViews. Its uid picks the index paths and is the member skipped when
     * looking up the chat partner.
     */
    private FirebaseUser user;
    /**
     * Context of the inflated view, used to build the Intents that open ChatSelectActivity.
     */
    private Context context;
    /**
     * Records which of the two chat-now controls was tapped.
     */
    private AnalyticsLogger analytics;
    /**
     * Rows shown by the adapter, keyed by conversation id, so a later update for the same
     * conversation replaces its row rather than adding one. Holds the app-side ChatConversation
     * row model, not the Firebase model of the same simple name.
     */
    private Map<String, com.jaldanix.rider.app.models.ChatConversation> chatRooms;
    /**
     * Built over chatRooms in setupRecyclerView and handed the map again after every sort in
     * addChatEntry.
     */
    private HomeChatAdapter adapter;
    // Every database listener this tab adds, with the query it was added to, so that all of them
    // are removed with the view.
    private Map<Object, Query> listeners = new HashMap<>();

    /**
     * Shown by updateEmptyState only while chatRooms is empty.
     */
    @BindView(R.id.rlChatEmpty)
    RelativeLayout rlChatEmpty;
    /**
     * Shown instead of rlChatEmpty once chatRooms holds at least one row.
     */
    @BindView(R.id.rlChatAvailable)
    RelativeLayout rlChatAvailable;
    /**
     * List of conversation rows, laid out reversed by setupRecyclerView.
     */
    @BindView(R.id.recyclerHomeChat)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binding has to come before setupViews, because setupRecyclerView and updateEmptyState
        // use the bound views straight away.
        ButterKnife.bind(this, rootView);

        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching every recorded listener stops later callbacks from touching chatRooms or the
        // old views. Clearing the map lets the next onCreateView start a fresh record.
        super.onDestroyView();

        //remove listeners
        for (Map.Entry<Object, Query> entry : listeners.entrySet()) {
            // Only ValueEventListener and ChildEventListener instances are ever put into
            // listeners, so anything that is not the first is cast to the second. Each kind needs
            // its own removeEventListener overload.
            if (entry.getKey() instanceof ValueEventListener) {
                entry.getValue().removeEventListener((ValueEventListener) entry.getKey());
            } else {
                entry.getValue().removeEventListener((ChildEventListener) entry.getKey());
            }
        }
        listeners.clear();
    }

    private void setupViews(View rootView) {
        // observeChats builds every path from this user's uid, so a signed-in user is assumed
        // here.
        user = FirebaseAuth.getInstance().getCurrentUser();
        analytics = new AnalyticsLogger(getContext());
        context = rootView.getContext();

        // The map and adapter must exist before observeChats registers listeners and before
        // updateEmptyState counts rows. With no rows yet, the empty panel shows first.
        setupRecyclerView();
        observeChats();

        updateEmptyState();
    }

    /**
     * Sets up two parallel chains, one for workshop conversations and one for admin conversations.
     * Each child added to an index starts a value listener on that conversation's own record.
     */
    private void observeChats() {
        //retrieve all chat room that the user was in
        ChildEventListener conversationsListener = DatabaseRefs.getUserConversationRef(user.getUid()).addChildEventListener(new ChildEventListener() {
            // In the workshop index, the child's key is the conversation id.
            @Override
            public void onChildAdded(com.google.firebase.database.DataSnapshot s, String previousChildKey) {

                //retrieve chat room information data
                ValueEventListener conversationListener = DatabaseRefs.getConversationRef(s.getKey()).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                        // This listener fires with the current value and again on every change. A
                        // conversation switched off later is removed from the list, and one
                        // switched back on is added again. Snapshots without data change nothing.
                        if (dataSnapshot.exists()) {
                            final ChatConversation chatConversation = dataSnapshot.getValue(ChatConversation.class);

                            //only add if chat room enabled
                            if (chatConversation.getEnabled()) {
                                addWorkshopChat(dataSnapshot.getKey(), chatConversation);
                            } else {
                                //remove if chat room disabled
                                removeChat(dataSnapshot.getKey());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // The same ref is rebuilt as the map value so onDestroyView can detach the
                // listener from it.
                listeners.put(conversationListener, DatabaseRefs.getConversationRef(s.getKey()));

            }
            // Changes, removals and moves in the index are ignored; only newly added children
            // start listeners.
            @Override
            public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {}
            @Override
            public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {}
            @Override
            public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {}
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
        listeners.put(conversationsListener, DatabaseRefs.getUserConversationRef(user.getUid()));

        //retrieve all admin chat room that the user was in
        ChildEventListener adminConversationsListener = DatabaseRefs.getUserAdminConversationRef(user.getUid()).addChildEventListener(new ChildEventListener() {
            // Unlike the workshop index, the admin index holds the conversation id as the child's
            // value, not its key.
            @Override
            public void onChildAdded(com.google.firebase.database.DataSnapshot s, String previousChildKey) {

                //retrieve chat room information data
                ValueEventListener adminConversationListener = DatabaseRefs.getAdminConversationRef(s.getValue(String.class)).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            final ChatConversation chatConversation = dataSnapshot.getValue(ChatConversation.class);

                            //only add if chat room enabled
                            if (chatConversation.getEnabled()) {
                                addAdminChat(dataSnapshot.getKey(), chatConversation);
                            } else {
                                //remove if chat room disabled
                                removeChat(dataSnapshot.getKey());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // Keyed the same way as the workshop conversation listener, with the query built
                // from the child's value.
                listeners.put(adminConversationListener, DatabaseRefs.getAdminConversationRef(s.getValue(String.class)));

            }
            @Override
            public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {}
            @Override
            public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {}
            @Override
            public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {}
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
        listeners.put(adminConversationsListener, DatabaseRefs.getUserAdminConversationRef(user.getUid()));
    }

    /**
     * For each member other than the current user, fetches the workshop record once and then
     * listens to the conversation's newest message. The row is written only from that message
     * listener. In a two-member room this means one partner; each further non-self member would
     * start its own fetch and write under the same conversation_id key.
     */
    private void addWorkshopChat(final String conversation_id, final ChatConversation conversation) {
        //go through the members of the chat room
        for (Map.Entry<String, Boolean> entry : conversation.getMembers().entrySet()) {
            //only add if not self
            if (!entry.getKey().equals(user.getUid())) {
                //retrieve partner information
                DatabaseRefs.getWorkshopRef(entry.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final com.google.firebase.database.DataSnapshot dataSnapshot) {
                        final WorkshopModel workshopModel = dataSnapshot.getValue(WorkshopModel.class);
                        // A deleted or missing workshop record has no row to show.
                        if (workshopModel == null) {
                            return;
                        }
                        // The workshop record's key serves as the partner id stored on the row.
                        final String user_id = dataSnapshot.getKey();

                        // url ends up as the value of whichever entry the images map yields last
                        // when iterated. A null or empty images map leaves it null.
                        String url = null;
                        Map<String, String> imageResources = workshopModel.getImages();
                        if (imageResources != null) {
                            for (Map.Entry<String, String> entry : imageResources.entrySet()) {
                                url = entry.getValue();
                            }
                        }
                        // Copied into a final local because the anonymous message listener below
                        // captures it.
                        final String img_url = url;

                        //get last message
                        ChildEventListener messageListener = DatabaseRefs.getChatMessagesRef(conversation_id).limitToLast( 1).addChildEventListener(new ChildEventListener() {
                            // limitToLast(1) keeps only the newest message in view. onChildAdded
                            // fires for the current newest message and again for each later one,
                            // and onChildChanged fires when that message changes. Both rebuild the
                            // row the same way.
                            @Override
                            public void onChildAdded(com.google.firebase.database.DataSnapshot s, String previousChildKey) {
                                ChatMessage message = s.getValue(ChatMessage.class);
                                addChatEntry(message, user_id, workshopModel.getName_workshop(), img_url, conversation_id, conversation, false);
                            }

                            @Override
                            public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {
                                ChatMessage message = dataSnapshot.getValue(ChatMessage.class);
                                addChatEntry(message, user_id, workshopModel.getName_workshop(), img_url, conversation_id, conversation, false);

                            }

                            @Override
                            public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {}
                            @Override
                            public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {}
                            @Override
                            public void onCancelled(DatabaseError databaseError) {}
                        });
                        // The value is the limited query, matching the one the listener was added
                        // to, so removal reaches it.
                        listeners.put(messageListener, DatabaseRefs.getChatMessagesRef(conversation_id).limitToLast( 1));
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {}
                });
            }
        }
    }

    /**
     * Does nothing when the id has no row, for example a conversation disabled before any message
     * listener wrote it. Otherwise it drops the row and refreshes both the panels and the list.
     */
    private void removeChat(String conversation_id) {
        if (chatRooms.containsKey(conversation_id)) {
            chatRooms.remove(conversation_id);

            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors addWorkshopChat, with four differences. The partner comes from the admin path as a
     * RiderProfile, its name and photo fill the row, messages are read from the admin messages
     * path, and the row is flagged as admin.
     */
    private void addAdminChat(final String conversation_id, final ChatConversation conversation) {
        //go through the members of the chat room
        for (Map.Entry<String, Boolean> entry : conversation.getMembers().entrySet()) {
            //only add if not self
            if (!entry.getKey().equals(user.getUid())) {
                //retrieve partner information
                DatabaseRefs.getAdminRef(entry.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                        final RiderProfile riderProfile = dataSnapshot.getValue(RiderProfile.class);
                        // A deleted or missing admin record has no row to show.
                        if (riderProfile == null) {
                            return;
                        }
                        // The admin record's key serves as the partner id on the row.
                        final String user_id = dataSnapshot.getKey();

                        //get last message
                        ChildEventListener messageListener = DatabaseRefs.getAdminMessagesRef(conversation_id).limitToLast(1).addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(com.google.firebase.database.DataSnapshot s, String previousChildKey) {
                                ChatMessage message = s.getValue(ChatMessage.class);
                                addChatEntry(message, user_id, riderProfile.getName(), riderProfile.getPhoto(), conversation_id, conversation, true);
                            }

                            @Override
                            public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {
                                ChatMessage message = dataSnapshot.getValue(ChatMessage.class);
                                addChatEntry(message, user_id, riderProfile.getName(), riderProfile.getPhoto(), conversation_id, conversation, true);

                            }

                            @Override
                            public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {}
                            @Override
                            public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {}
                            @Override
                            public void onCancelled(DatabaseError databaseError) {}
                        });
                        // Stores the limited admin-messages query so onDestroyView can detach this
                        // listener.
                        listeners.put(messageListener, DatabaseRefs.getAdminMessagesRef(conversation_id).limitToLast(1));
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {}
                });
            }
        }
    }

    /**
     * Builds the row only if the message's read_by map has an entry for the current user, and that
     * entry's Boolean becomes the row's read flag. The row's text and time come from the
     * conversation record, not from the message, so the message only supplies read state. Example:
     * read_by {me: false, partner: true} puts one row under conversation_id with read flag false,
     * while read_by without me leaves the list unchanged.
     */
    private void addChatEntry(ChatMessage message, String user_uid, String name, String img_url, String conversation_id, ChatConversation conversation, boolean admin) {
        //get is_read information
        for (Map.Entry<String, Boolean> entry : message.getRead_by().entrySet()) {
            if (entry.getKey().equals(user.getUid())) {
                com.jaldanix.rider.app.models.ChatConversation chat = new com.jaldanix.rider.app.models.ChatConversation(user_uid, name, conversation.getLast_message(), 0, img_url, conversation.getTimestamp(), entry.getValue(), admin);
                chatRooms.put(conversation_id, chat);

                // chatRooms is reassigned to the map that sortByTimestamp returns. The adapter was
                // built with the earlier map, so it has to be handed this one.
                chatRooms = MapSorter.sortByTimestamp(chatRooms);
                adapter.setConversations(chatRooms);
                // Panels are updated before notifying, so the list container is visible when the
                // first row arrives.
                updateEmptyState();
                adapter.notifyDataSetChanged();
                // With reverseLayout set, the last adapter position is drawn at the top, so this
                // scrolls toward the top row.
                recyclerView.smoothScrollToPosition(chatRooms.size() - 1);
            }
        }
    }

    private void setupRecyclerView() {
        // A LinkedHashMap keeps insertion order, so rows follow the map's order until a sort
        // replaces it.
        chatRooms = new LinkedHashMap<>();
        adapter = new HomeChatAdapter(chatRooms, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // reverseLayout puts adapter position 0 at the bottom, and stackFromEnd anchors the rows
        // to the bottom edge.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void updateEmptyState() {
        // Called after every change to chatRooms, so exactly one of the two panels is visible at a
        // time.
        if (chatRooms.size() == 0) {
            rlChatEmpty.setVisibility(View.VISIBLE);
            rlChatAvailable.setVisibility(View.GONE);
        } else {
            rlChatAvailable.setVisibility(View.VISIBLE);
            rlChatEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Both chat-now controls open ChatSelectActivity; they differ only in the label they log.
     */
    @OnClick(R.id.fabChatNow)
    public void fabChatNow() {
        analytics.logButtonSelect("chat_chatSelectFab");
        Intent intent = new Intent(context, ChatSelectActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvChatNow)
    public void tvChatNow() {
        analytics.logButtonSelect("chat_chatSelect");
        Intent intent = new Intent(context, ChatSelectActivity.class);
        startActivity(intent);
    }
}
