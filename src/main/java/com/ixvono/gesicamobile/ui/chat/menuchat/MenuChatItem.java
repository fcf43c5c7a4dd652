package com.ixvono.gesicamobile.ui.chat.menuchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.otdetail.intervention.InterventionStatusDrawable;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;

/**
 * One row of the chat menu list; bind fills it from an Intervention and setSyncStates updates the
 * sync badge behind the index.
 */
public class MenuChatItem extends FrameLayout {

    TextView clientNameTextView;
    TextView lastMessageTextView;
    ImageView unreadIconImageView;
    TextView index;
    View indexLayout;

    private final Drawable newIndicator;

    public MenuChatItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded once per item and reused by every bind, so rebinding a row does not reload the
        // resource.
        newIndicator = context.getResources().getDrawable(R.drawable.ic_new);
    }

   @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so they are looked up here; calling bind before
        // this point would hit null fields.
        clientNameTextView = (TextView) findViewById(R.id.ot_infos);
        lastMessageTextView = (TextView) findViewById(R.id.last_message_preview);
        unreadIconImageView = (ImageView) findViewById(R.id.unread_icon);
        index = findViewById(R.id.index);
        indexLayout = findViewById(R.id.index_layout);
    }

    @SuppressLint("SetTextI18n")
    public void bind(Intervention intervention, int i, int j){

        setBackgroundColor(Color.TRANSPARENT);
        // Builds "<hour> RDV <nd> <contact> " with a trailing space; for example, hour 09:30, nd
        // 42 and contact X give "09:30 RDV 42 X ".
        clientNameTextView.setText(String.format("%s RDV %s %s ", intervention.getHour(), intervention.getNd(),  intervention.getContactName()));

        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift between
        // read and unread rows.
        unreadIconImageView.setVisibility(intervention.isItcdUnreadMessage() ? VISIBLE : INVISIBLE);

        // j is zero-based, so position 0 shows "1".
        final String strNum = String.valueOf(j + 1);
        // Cleared on every bind so a reused row does not keep the indicator from its previous
        // intervention.
        index.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // statuses 0 and 3 get the "new" indicator
        switch (intervention.getStatus()) {
            case 0:
            case 3:
                index.setCompoundDrawablesWithIntrinsicBounds(null, null, newIndicator, null);
                break;
        }
        index.setText(strNum);

        // Null or empty content leaves the current text as it is.
        if (!TextUtils.isEmpty(intervention.getLastMessageContent()))
            lastMessageTextView.setText(intervention.getLastMessageContent());

        // Binding never animates; only direct callers can ask for animation.
        setSyncStates(intervention.getSyncStates(), false);

    }

    /**
     * Reuses the existing status drawable so it can animate. The first call installs a new one,
     * and animate has no effect there.
     */
    public void setSyncStates(SyncStates syncStates, boolean animate) {
        Drawable background = indexLayout.getBackground();
        if (background instanceof InterventionStatusDrawable) {
            ((InterventionStatusDrawable)background)
                    .setSyncStates(syncStates, animate);
        }
        else {
            indexLayout.setBackground(new InterventionStatusDrawable(getResources(),
                    syncStates));
        }
    }

}
