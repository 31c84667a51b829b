/*
 * Collects the text, colour and font for a text item and returns them to the editor through
 * ImageEditingActivity.AddText. The fields are final, so each dialog holds one colour. A new
 * colour is shown by a new dialog built with the five-argument constructor, which carries back the
 * typed text and font. OK passes the text, this dialog's colour and the selected font, and Cancel
 * only closes the dialog.
 */
package com.mideza.kitephotoframenew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.mideza.kitephotoframenew.ImageEditingActivity;
import com.mideza.kitephotoframenew.R;

import java.util.Arrays;
import java.util.List;

/**
 * Asks for a text, its font family and its colour. The colour button hands the typed text and
 * font to AddText.selectcolor, which picks a colour and opens this dialog again with it; OK hands
 * the text to AddText.setTextview.
 */
public class AddTextDialog extends Dialog {

    private static final List<String> FONTS = Arrays.asList("sans-serif", "serif", "monospace");

    private final ImageEditingActivity.AddText addText;
    private final int color;
    private final String text;
    private final String font;

    public AddTextDialog(Context context, String text, ImageEditingActivity.AddText addText) {
        // New text starts black, in the first font, "sans-serif".
        this(context, addText, Color.BLACK, text, FONTS.get(0));
    }

    public AddTextDialog(Context context, ImageEditingActivity.AddText addText, int color, String text, String font) {
        super(context);
        this.addText = addText;
        this.color = color;
        this.text = text;
        this.font = font;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_text);
        final EditText etText = findViewById(R.id.et_text);
        etText.setText(text);
        // The text is drawn in the colour that OK will hand over, so it works as a preview.
        etText.setTextColor(color);
        final Spinner spFont = findViewById(R.id.sp_font);
        spFont.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, FONTS));
        // The font is expected to be one of FONTS, so that indexOf finds its position.
        spFont.setSelection(FONTS.indexOf(font));
        findViewById(R.id.btn_color).setOnClickListener(v -> {
            // Closing first leaves only the dialog that selectcolor opens on screen.
            dismiss();
            addText.selectcolor(etText.getText().toString(), (String) spFont.getSelectedItem());
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismiss();
            addText.setTextview(etText.getText().toString(), color, (String) spFont.getSelectedItem(), null);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
