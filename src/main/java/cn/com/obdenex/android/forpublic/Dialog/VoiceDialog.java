/*
 * Dialog that gives feedback during voice input, showing an icon, a level image and a hint text.
 * The views are looked up in onCreate, so the setters may only be called after the dialog has been
 * shown; before that, the view fields are null. Without an explicit theme it uses loading_dialog.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obdenex.android.forpublic.R;

public class VoiceDialog extends Dialog {

    private ImageView voice_icon,voice_db;
    private TextView voice_hint;
    public VoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public VoiceDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice);

        initView();

    }

    private void initView(){
        voice_icon = findViewById(R.id.voice_icon);
        voice_db = findViewById(R.id.voice_db);
        voice_hint = findViewById(R.id.voice_hint);
    }

    public void setHint(String text){
        voice_hint.setText(text);
    }

    /**
     * number is a drawable resource id for the icon. position 0 hides the level image, and any
     * other value shows it.
     */
    public void setVoiceIcon(int position,int number){
        voice_icon.setImageResource(number);
        voice_db.setVisibility(position==0?View.GONE:View.VISIBLE);

    }

    /**
     * The value goes to setBackgroundResource, so it is a resource id, not a packed colour value.
     */
    public void setHintBackGround(int color){
        if(color == 0){
            voice_hint.setBackgroundResource(android.R.color.transparent);
        }
        voice_hint.setBackgroundResource(color);
    }

    /**
     * number is a drawable resource id for the level image.
     */
    public void setVoiceDb(int number){
        voice_db.setImageResource(number);
    }
}
