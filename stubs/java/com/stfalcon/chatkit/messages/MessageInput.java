// Stand-in for ChatKit: a text field with a send button that hands non-blank text to an InputListener.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }

    private InputListener inputListener;

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        EditText input = new EditText(context);
        input.setHint("Mesaj");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button button = new Button(context);
        button.setText("Gönder");
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.trim().isEmpty() && inputListener != null && inputListener.onSubmit(text))
                input.setText("");
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Ignored, so the listener is never called; ChatKit reports typing start and stop to it.
     */
    public void setTypingListener(TypingListener typingListener) {
    }
}
