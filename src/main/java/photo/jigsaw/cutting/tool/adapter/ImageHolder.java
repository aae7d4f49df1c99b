/*
 * View holder whose item view is itself the ImageView.
 */
package photo.jigsaw.cutting.tool.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        // The cast requires itemView to be an ImageView, otherwise it throws ClassCastException.
        this.imageView = (ImageView) itemView;
    }
}
