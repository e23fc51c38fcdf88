/*
 * Shows a vertical list of four drawable images and, after a one-second delay, scrolls to the
 * index passed in the launching intent. start puts that index in the count extra, and onCreate
 * builds the list and posts the scroll. The inner adapter creates one bare ImageView per row and
 * loads the drawable for each position into it with Glide.
 */
package com.dralaren.warman.main.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;

public class MPNGActivity extends BaseToolActivity {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @Override
  protected int getLayoutId() {
    return R.layout.mpng_act;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("影响经期因素");
    setBackEnabled(true);
    // Adapter changes do not change the list's own size, so RecyclerView can skip a full relayout
    // of itself.
    recyclerView.setHasFixedSize(true);

    ImageAdapter adapter = new ImageAdapter(new int[]{
        R.drawable.menstruation_1,
        R.drawable.menstruation_2,
        R.drawable.menstruation_3,
        R.drawable.menstruation_4
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // The delay gives the list time to lay out before scrolling, and a missing extra falls back to
    // 0. For example, start(context, 2) scrolls to the third image.
    recyclerView.postDelayed(() -> recyclerView.scrollToPosition(
        getIntent().getIntExtra("count", 0)), 1000);
  }

  /**
   * Holds the drawable ids in display order; the item count is the array length.
   */
  class ImageAdapter extends RecyclerView.Adapter {
    private int[] imageResIds;

    ImageAdapter(int[] imageResIds) {
      this.imageResIds = imageResIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // This cast holds because onCreateViewHolder only returns ImageHolder instances.
      bindImage((ImageHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    @NonNull
    public ImageHolder createHolder(ViewGroup parent, int viewType) {
      // The ImageView itself is the row; adjustViewBounds with FIT_CENTER makes its height follow
      // the image's aspect ratio.
      ImageView imageView = new ImageView(parent.getContext());
      imageView.setAdjustViewBounds(true);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      return new ImageHolder(imageView);
    }

    public void bindImage(ImageHolder holder, int position) {
      // position must be below imageResIds.length, which getItemCount() reports.
      Glide.with(holder.itemView.getContext())
          .load(imageResIds[position]).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
      return imageResIds.length;
    }

    class ImageHolder extends RecyclerView.ViewHolder {
      ImageView imageView;

      private ImageHolder(View itemView) {
        super(itemView);
        // This cast holds because createHolder passes an ImageView as the row view.
        imageView = (ImageView) itemView;
      }
    }
  }

  /**
   * The count becomes the initial scroll index that onCreate reads.
   */
  public static void start(Context context, int count) {
    Intent intent = new Intent(context, MPNGActivity.class);
    intent.putExtra("count", count);
    context.startActivity(intent);
  }
}
