/*
 * Banner adapter that shows each DataBean's image resource in a full-size ImageView built in code.
 * onCreateHolder creates the view and its ImageHolder; onBindView only swaps the image.
 */
package photo.jigsaw.cutting.tool.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;

import photo.jigsaw.cutting.tool.model.DataBean;

public class ImageAdapter extends BannerAdapter<DataBean, ImageHolder> {

    @Override
    public void onBindView(ImageHolder imageHolder, DataBean bean, int position, int size) {
         imageHolder.imageView.setImageResource(bean.imageRes);

    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        ImageView imageView = new ImageView(viewGroup.getContext());
        // The view fills the banner page; CENTER_CROP then scales the image to cover it and crops
        // whatever overflows.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    protected ImageAdapter() {
        super(null);
    }
}
