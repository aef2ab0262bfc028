/*
 * A picture-picking grid. Position 0 is a camera tile that calls Click.click(), which must be set
 * before it is tapped. Each later position p shows list item p-1 as a local file with a check
 * button. Selection is kept in the selectedPicture list passed in by the caller. Each toggle
 * updates the completion button: it is clickable only when something is selected, and its label
 * counts selected pictures out of 4. Type 0 uses the "完成" label and any other type uses "发送".
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Interface.Click;
import cn.com.obdenex.android.forpublic.R;
import com.example.xiaoke.picshow.view.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter<ImageItem> {
    private Click click;
    private Button selectComplet;
    private Context context;
    public ArrayList<ImageItem> selectedPicture;
    private int type;

    public PictureAdapter(List<ImageItem> mList, Context context, int layoutResId, ArrayList<ImageItem> selectedPicture, Button selectComplet, int type) {
        super(mList, context, layoutResId, 1);
        this.selectedPicture = selectedPicture;
        this.context = context;
        this.selectComplet = selectComplet;
        this.type = type;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public void convert(BaseRecyclerHolder helper, List<ImageItem> mList, int position) {
        // The camera tile hides the check button and returns early, so no image is loaded for it.
        if (position == 0) {
            ((ImageView) helper.getView(R.id.iv)).setImageResource(R.mipmap.pickphotos_to_camera_normal);
            helper.getView(R.id.check).setVisibility(View.GONE);
            helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.click();
                }
            });
            return;
        }
        // Offset by one because position 0 belongs to the camera tile.
        final ImageItem item = mList.get(position - 1);
        // Clears the camera listener a recycled tile may still carry.
        helper.getView(R.id.iv).setOnClickListener(null);
        // Paths are plain file paths, so the file scheme is added before loading.
        LoadImageUtil.show("file://" + item.getPath(), helper.getView(R.id.iv));
        Button btnCheck = helper.getView(R.id.check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    // When four pictures are already chosen, selecting another shows a toast and
                    // stops; deselecting is always allowed. Types 0 and 1 apply the same limit,
                    // and other type values skip it.
                    if (!view.isSelected() && selectedPicture.size() + 1 > 4) {
                        Toast.makeText(context, "最多选择4张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type == 1 && !view.isSelected() && selectedPicture.size() + 1 > 4) {
                    Toast.makeText(context, "最多选择4张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A second tap on a chosen picture removes it, so each tap toggles membership.
                if (selectedPicture.contains(item)) {
                    selectedPicture.remove(item);
                } else {//未选择改变状态
                    selectedPicture.add(item);
                }
                selectComplet.setClickable(selectedPicture.size() > 0 ? true : false);
                if (type == 0) {
                    selectComplet.setText("完成(" + selectedPicture.size() + "/4)");
                } else {
                    selectComplet.setText("发送(" + selectedPicture.size() + "/4)");
                }
                // The button's selected look follows list membership, not its own earlier state.
                view.setSelected(selectedPicture.contains(item));
            }
        });
        // Restores the check state on rebind, because recycled views keep the selection of
        // whichever item they showed before.
        btnCheck.setSelected(selectedPicture.contains(item));
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {

    }

}
