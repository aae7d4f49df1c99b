/*
 * Carries layout settings (an aspect-ratio string, paddings, a background string, a mask colour,
 * and the chosen frame and mask with their positions) and passes them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with the same types, because a parcel holds values without names. CREATOR is the
 * factory Android uses to rebuild an instance from a parcel.
 */
package photo.jigsaw.cutting.tool.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParamsModel implements Parcelable {
    /**
     * Android finds the factory through this public static field named CREATOR; renaming or
     * removing it breaks unparcelling.
     */
    public static final CREATOR CREATOR = new CREATOR();
    /**
     * Stored as text such as "1:1"; nothing in this class parses it.
     */
    private String ratio;
    private int paddingV;
    private int paddingH;
    private int paddingPercentage;
    private String bg;
    private int maskColor;
    private int frame;
    private int framePosition;
    private int mask;
    private int maskPosition;

    public final String getBg() {
        return this.bg;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getFramePosition() {
        return this.framePosition;
    }

    public final int getMask() {
        return this.mask;
    }

    public final int getMaskColor() {
        return this.maskColor;
    }

    public final int getMaskPosition() {
        return this.maskPosition;
    }

    public final int getPaddingH() {
        return this.paddingH;
    }

    public final int getPaddingPercentage() {
        return this.paddingPercentage;
    }

    public final int getPaddingV() {
        return this.paddingV;
    }

    public final String getRatio() {
        return this.ratio;
    }

    public final void setBg(String bg) {
        this.bg = bg;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public final void setMask(int mask) {
        this.mask = mask;
    }

    public final void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public final void setMaskPosition(int maskPosition) {
        this.maskPosition = maskPosition;
    }

    public final void setPaddingH(int paddingH) {
        this.paddingH = paddingH;
    }

    public final void setPaddingPercentage(int paddingPercentage) {
        this.paddingPercentage = paddingPercentage;
    }

    public final void setPaddingV(int paddingV) {
        this.paddingV = paddingV;
    }

    public final void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: ratio, paddingV, paddingH, paddingPercentage, bg, then
     * maskColor, frame, framePosition, mask, maskPosition. A field added here must be read at the
     * same spot in ParamsModel(Parcel), or every later read picks up the wrong value.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.ratio);
        parcel.writeInt(this.paddingV);
        parcel.writeInt(this.paddingH);
        parcel.writeInt(this.paddingPercentage);
        parcel.writeString(this.bg);
        parcel.writeInt(this.maskColor);
        parcel.writeInt(this.frame);
        parcel.writeInt(this.framePosition);
        parcel.writeInt(this.mask);
        parcel.writeInt(this.maskPosition);
    }

    public static final class CREATOR implements Parcelable.Creator<ParamsModel> {
        private CREATOR() {
        }

        /**
         * Used by Android to size arrays when unparcelling lists of this type.
         */
        public ParamsModel[] newArray(int size) {
            return new ParamsModel[size];
        }

        public ParamsModel createFromParcel(Parcel parcel) {
            return new ParamsModel(parcel);
        }
    }

    /**
     * Defaults are ratio "1:1", paddingPercentage 100, and -1 for the five mask and frame fields.
     * paddingV and paddingH keep 0, and bg keeps null.
     */
    public ParamsModel() {
        this.ratio = "1:1";
        this.paddingPercentage = 100;
        this.maskColor = -1;
        this.frame = -1;
        this.framePosition = -1;
        this.mask = -1;
        this.maskPosition = -1;
    }

    /**
     * Calls this() to set the defaults first, then each read overwrites them. Only ratio falls
     * back, to "1:1", when a null string was written; bg can come back null.
     */
    public ParamsModel(Parcel parcel) {
        this();
        String ratio = parcel.readString();
        this.ratio = ratio == null ? "1:1" : ratio;
        this.paddingV = parcel.readInt();
        this.paddingH = parcel.readInt();
        this.paddingPercentage = parcel.readInt();
        this.bg = parcel.readString();
        this.maskColor = parcel.readInt();
        this.frame = parcel.readInt();
        this.framePosition = parcel.readInt();
        this.mask = parcel.readInt();
        this.maskPosition = parcel.readInt();
    }
}
