/*
 * Chat message screen made of a list, a text field and a send button, driven by an injected
 * MessageListPresenter. The constructor injects the presenter. onFinishInflate then finds the
 * three child views and passes the view to the presenter, and detaching from the window calls
 * dropView, so the presenter's hold on the view is tied to this layout's lifecycle.
 */
package com.ixvono.gesicamobile.ui.chat.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import javax.inject.Inject;

public class MessageListView extends RelativeLayout implements ActivityProvider {

    ListView listView;
    EditText editText;
    Button sendButton;
    @Inject MessageListPresenter presenter;

    public MessageListView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Injecting in the constructor guarantees the presenter exists before onFinishInflate
        // calls takeView.
        getActivity().getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.message_list_view);
        editText = (EditText) findViewById(R.id.message_edit_text);
        sendButton = (Button) findViewById(R.id.message_send_button);

        // Making the field focusable in touch mode and then clearing its focus means it does not
        // start out holding focus when the screen appears.
        editText.setFocusableInTouchMode(true);
        editText.clearFocus();

        // Runs last, after the child lookups, so the presenter sees non-null listView, editText
        // and sendButton.
        presenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView();
    }

    @Override
    public MainActivity getActivity() {
        // The cast throws ClassCastException if the view is inflated with any context that is not
        // a MainActivity, such as a wrapping context.
        return (MainActivity)getContext();
    }
}
