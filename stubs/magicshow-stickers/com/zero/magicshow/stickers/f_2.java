// Stand-in for the magicshow library's text input dialog f_2 (not served): a small working
// replacement written from its callers, not the library's own code. An edit box and an OK button
// that hands the dialog to the listener (which reads b() and dismisses it).
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class f_2 extends Dialog {
    public interface c {
        void b(f_2 dialog);
    }

    private final EditText editText;
    private c listener;

    public f_2(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setHint("请输入文字");
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            if (listener != null) listener.b(this);
        });
        layout.addView(editText);
        layout.addView(ok);
        setContentView(layout);
    }

    public f_2 g(c listener) {
        this.listener = listener;
        return this;
    }

    /** The text typed in. */
    public String b() {
        return editText.getText().toString();
    }
}
