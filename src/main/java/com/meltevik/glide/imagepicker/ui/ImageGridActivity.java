/*
 * Shows every image in the device media store in a grid of square cells, newest first, and lets
 * the user tick images up to a limit. The paths are read once into images when the screen is
 * created, and selected holds references to those same items, so contains and remove match by
 * identity. Each tap updates selected, flips that cell's checkbox and refreshes the count on the
 * done button. Done returns selected with RESULT_OK; back only finishes, which leaves the result
 * as canceled.
 */
package com.meltevik.glide.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltevik.glide.imagepicker.ImagePicker;
import com.meltevik.glide.imagepicker.bean.ImageItem;
import com.meltevik.library.R;

import java.util.ArrayList;

/**
 * 图片选择界面：列出设备上的图片，勾选后点“完成”返回选中的图片
 * 启动参数 "photo_selection_limit"（最多选几张），返回 "extra_result_items"（ArrayList<ImageItem>）
 */
public class ImageGridActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final ArrayList<ImageItem> images = new ArrayList<>();   // 设备上的全部图片
    private final ArrayList<ImageItem> selected = new ArrayList<>(); // 选中的图片
    /**
     * Taken from the intent, or else from the ImagePicker setting.
     */
    private int limit;       // 选中数量限制
    /**
     * The side of a cell in pixels, a third of the screen width: a 1080 px wide screen gives 360.
     * It serves both as the row height and as the load size.
     */
    private int imageSize;   // 每格的边长
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_grid);
        limit = getIntent().getIntExtra("photo_selection_limit", ImagePicker.getInstance().getSelectLimit());
        imageSize = getResources().getDisplayMetrics().widthPixels / 3;
        btnDone = (Button) findViewById(R.id.ip_done);
        btnDone.setOnClickListener(this);
        findViewById(R.id.ip_back).setOnClickListener(this);
        // Images are loaded before the adapter is set, so the first layout already sees the full
        // list.
        loadImages();
        GridView grid = (GridView) findViewById(R.id.ip_grid);
        // Shown in place of the grid when loadImages found nothing or the query returned a null
        // cursor.
        grid.setEmptyView(findViewById(R.id.ip_empty));
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(this);
        updateDone();
    }

    /**
     * 查询设备上的图片，最新的在前
     */
    private void loadImages() {
        // Fetches only the DATA column, the file path, sorted by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the empty view shows.
        if (cursor == null) {
            return;
        }
        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(column);
            images.add(item);
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = images.get(position);
        // Removing is allowed even at the limit, but adding only while below it. With a limit of 9
        // and 9 already selected, a tenth tap shows the toast and changes nothing.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < limit) {
            selected.add(item);
        } else {
            Toast.makeText(this, getString(R.string.ip_select_limit, limit), Toast.LENGTH_SHORT).show();
            return;
        }
        ((CheckBox) view.findViewById(R.id.ip_check)).toggle();
        updateDone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ip_done) {
            Intent data = new Intent();
            // An ArrayList of Serializable items, so it goes into the intent as a Serializable
            // extra.
            data.putExtra("extra_result_items", selected);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * 完成按钮显示已选数量，没选时不可点
     */
    private void updateDone() {
        // Formats the selected count and the limit into the button text, for example 2 and 9.
        btnDone.setText(getString(R.string.ip_done, selected.size(), limit));
        // The button is disabled at zero, so RESULT_OK is never returned with an empty list.
        btnDone.setEnabled(!selected.isEmpty());
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_item, parent, false);
                // The row height is set to imageSize once, on inflation; reused cells keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageSize));
            }
            ImageItem item = images.get(position);
            ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, item.path,
                    (ImageView) convertView.findViewById(R.id.ip_image), imageSize, imageSize);
            ((CheckBox) convertView.findViewById(R.id.ip_check)).setChecked(selected.contains(item));
            return convertView;
        }
    }
}
