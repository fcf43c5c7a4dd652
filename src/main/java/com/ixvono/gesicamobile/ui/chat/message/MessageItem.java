/*
 * List row that shows one Message: its text, and its timestamp formatted as day, full month name,
 * hour and minute. bind() may only run after onFinishInflate has looked up the two text views.
 */
package com.ixvono.gesicamobile.ui.chat.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageItem extends FrameLayout {

    TextView contentTextView;
    TextView dateTextView;

    /**
     * The month name follows the default locale, so a timestamp in March at 14:07 on the 5th
     * prints as 05 March 14:07 in English. Each row has its own formatter, because
     * SimpleDateFormat is not thread-safe.
     */
    final SimpleDateFormat dateFormater = new SimpleDateFormat("dd MMMM HH:mm");

    public MessageItem(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentTextView = (TextView) findViewById(R.id.message_content);
        dateTextView = (TextView) findViewById(R.id.message_date);
    }

    public void bind(Message message){
        contentTextView.setText(message.getContent());
        // getTimestamp() is treated as milliseconds since the epoch, the unit that the Date
        // constructor expects.
        dateTextView.setText(dateFormater.format(new Date(message.getTimestamp())));
    }
}
