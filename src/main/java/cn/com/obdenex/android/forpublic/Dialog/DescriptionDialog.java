/*
 * Shows a title and a list of text lines in a dialog that only its close icon can dismiss. The
 * three-argument constructor stores the title, lines and context. onCreate inflates the layout and
 * blocks back-key and outside-touch cancelling. initView then binds the title and hands the lines
 * to DescriptionAdapter in a vertical list.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.DescriptionAdapter;
import cn.com.obdenex.android.forpublic.R;

import java.util.List;

public class DescriptionDialog extends Dialog implements View.OnClickListener{
    private String title;
    private List<String> descriptions;
    private Context context;

    private ImageView descriptionClose;
    private TextView descriptionTitle;
    private RecyclerView descriptionRecyclerView;

    /**
     * Leaves title, descriptions and context null; only the other constructor sets them for
     * initView.
     */
    public DescriptionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DescriptionDialog(Context context,String title,List<String> descriptions){
        super(context, R.style.DialogStyle);
        this.title = title;
        this.descriptions = descriptions;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_description);
        // With both cancel paths off, the close icon is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView(){
        descriptionClose = findViewById(R.id.description_close);
        descriptionClose.setOnClickListener(this);

        descriptionTitle = findViewById(R.id.description_title);
        descriptionTitle.setText(title);

        descriptionRecyclerView = findViewById(R.id.description_recyclerView);
        descriptionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DescriptionAdapter mAdapter = new DescriptionAdapter(descriptions,context);
        descriptionRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so no other id reaches here.
        if(v.getId()==R.id.description_close){
            dismiss();
        }
    }
}
