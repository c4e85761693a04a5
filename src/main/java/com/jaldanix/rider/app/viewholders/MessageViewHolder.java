/*
 * Holds one chat row's views, looked up once by id, so binding code can fill either bubble without
 * searching the layout again. Every row keeps both sides, the rider's "_r" bubble and the other
 * party's "_w" bubble.
 */
package com.jaldanix.rider.app.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldanix.rider.app.R;

/**
 * Chat bubble row. The "_r" views are the rider's own bubble, the "_w" views the bubble of the
 * workshop or admin. FirebaseRecyclerAdapter builds it through the public (View) constructor.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout lin_bubble_r, lin_bubble_w;
    public TextView txtChat_r, txtChat_w;
    public TextView txtDate_r, txtDate_w;
    /**
     * Only the rider's side has a status line; the "_w" bubble has no counterpart to this view.
     */
    public TextView txtStatus_r;
    public ImageView imgChat_r, imgChat_w;
    public ImageView imgArrow_r, imgArrow_w;

    /**
     * Each lookup expects the row layout to contain that id; a missing id leaves the field null
     * rather than failing here.
     */
    public MessageViewHolder(View itemView) {
        super(itemView);
        lin_bubble_r = (LinearLayout) itemView.findViewById(R.id.lin_bubble_r);
        lin_bubble_w = (LinearLayout) itemView.findViewById(R.id.lin_bubble_w);
        txtChat_r = (TextView) itemView.findViewById(R.id.txtChat_r);
        txtChat_w = (TextView) itemView.findViewById(R.id.txtChat_w);
        txtDate_r = (TextView) itemView.findViewById(R.id.txtDate_r);
        txtDate_w = (TextView) itemView.findViewById(R.id.txtDate_w);
        txtStatus_r = (TextView) itemView.findViewById(R.id.txtStatus_r);
        imgChat_r = (ImageView) itemView.findViewById(R.id.imgChat_r);
        imgChat_w = (ImageView) itemView.findViewById(R.id.imgChat_w);
        imgArrow_r = (ImageView) itemView.findViewById(R.id.imgArrow_r);
        imgArrow_w = (ImageView) itemView.findViewById(R.id.imgArrow_w);
    }
}
