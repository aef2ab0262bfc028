/*
 * Shows the seven constant image addresses in a grid and opens a PicShowDialog for a tapped cell.
 * The one list built in initData is handed to both the grid adapter and the dialog.
 */
package com.example.xiaoke.picshow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.xiaoke.picshow.adapter.GvAdapter;
import com.example.xiaoke.picshow.view.PicShowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private String[] urls = {ConstantValue.PIC_URL1,ConstantValue.PIC_URL2,ConstantValue.PIC_URL3,ConstantValue.PIC_URL4,ConstantValue.PIC_URL5,ConstantValue.PIC_URL6,ConstantValue.PIC_URL7};
    private List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initView, or the adapter would receive a null list.
        initData();
        initView();
    }

    private void initData(){
        list = new ArrayList<>();
        for(int i=0;i<urls.length;i++){
            list.add(urls[i]);
        }
    }
    private void initView(){
        GridView gvPic = findViewById(R.id.gv_pic);
        GvAdapter gvAdapter = new GvAdapter(MainActivity.this,list);
        gvPic.setAdapter(gvAdapter);

        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Skips the dialog while the activity is finishing, since its window is going away.
               if(!MainActivity.this.isFinishing()){
                   // position is the tapped cell's index, which matches the list index because the
                   // adapter holds this same list.
                   PicShowDialog dialog = new PicShowDialog(MainActivity.this,list,position);
                   dialog.show();
               }
            }
        });
    }


}
