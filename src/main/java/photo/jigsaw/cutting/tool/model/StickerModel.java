/*
 * Supplies sticker and mask-shape choices as pairs of resource ids. The four sticker groups are
 * built lazily into static lists on first call, and the same shared list is returned on every
 * later call. Mask shapes and sticker types are built as new lists on every call. StickerModel's
 * static getters only delegate to Companion.
 */
package photo.jigsaw.cutting.tool.model;

import java.util.ArrayList;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;

public final class StickerModel {

	public static final Companion Companion = new Companion();
	/**
	 * Caches filled by the Companion getters. Callers receive the list itself, so adding or
	 * removing items changes what later calls return, and a list emptied by a caller is refilled
	 * on the next call.
	 */
	private static final ArrayList<StickerModel> stickerModel1 = new ArrayList<StickerModel>();
	private static final ArrayList<StickerModel> stickerModel2 = new ArrayList<StickerModel>();
	private static final ArrayList<StickerModel> stickerModel3 = new ArrayList<StickerModel>();
	private static final ArrayList<StickerModel> stickerModel4 = new ArrayList<StickerModel>();
	private final int icon;
	private final int checkIcon;

	/**
	 * The meaning of the pair depends on the list. In the sticker groups, icon is a mipmap
	 * thumbnail and checkIcon a raw resource. In the shape and type lists, icon is the _xz image
	 * and checkIcon the plain one.
	 */
	public StickerModel(int icon, int checkIcon) {
		this.icon = icon;
		this.checkIcon = checkIcon;
	}

	public static final ArrayList<StickerModel> getMaskShapeModel() {
		return Companion.getMaskShapeModel();
	}

	public static final ArrayList<StickerModel> getStickerModel1() {
		return Companion.getStickerModel1();
	}

	public static final ArrayList<StickerModel> getStickerModel2() {
		return Companion.getStickerModel2();
	}

	public static final ArrayList<StickerModel> getStickerModel3() {
		return Companion.getStickerModel3();
	}

	public static final ArrayList<StickerModel> getStickerModel4() {
		return Companion.getStickerModel4();
	}

	public static final ArrayList<StickerModel> getStickerTypeModel() {
		return Companion.getStickerTypeModel();
	}

	public final int getCheckIcon() {
		return this.checkIcon;
	}

	public final int getIcon() {
		return this.icon;
	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Six shapes: icon_0 to icon_4, then mask_shape_5. Each passes the _xz variant as icon.
		 */
		public final ArrayList<StickerModel> getMaskShapeModel() {
			ArrayList<StickerModel> shapes = new ArrayList<StickerModel>();
			shapes.add(new StickerModel(
					R.mipmap.icon_0_xz,
					R.mipmap.icon_0));
			shapes.add(new StickerModel(
					R.mipmap.icon_1_xz,
					R.mipmap.icon_1));
			shapes.add(new StickerModel(
					R.mipmap.icon_2_xz,
					R.mipmap.icon_2));
			shapes.add(new StickerModel(
					R.mipmap.icon_3_xz,
					R.mipmap.icon_3));
			shapes.add(new StickerModel(
					R.mipmap.icon_4_xz,
					R.mipmap.icon_4));
			shapes.add(new StickerModel(
					R.mipmap.mask_shape_5_xz,
					R.mipmap.mask_shape_5));
			return shapes;
		}

		public final ArrayList<StickerModel> getStickerModel1() {
			// The isEmpty check makes the 39 resource lookups run only on the first call, or again
			// after the list is emptied.
			if (stickerModel1.isEmpty()) {
				for (int i = 1; i <= 39; i++) {
					// For example, i=7 looks up tzhmxiao07 in mipmap and tzhmda07 in raw. A name
					// with no resource gives id 0 from getIdentifier.
					stickerModel1.add(new StickerModel(App.getInstance().getResources().getIdentifier(String.format("tzhmxiao%02d", i), "mipmap", App.getInstance().getPackageName()), App.getInstance().getResources().getIdentifier(String.format("tzhmda%02d", i), "raw", App.getInstance().getPackageName())));
				}
			}
			return stickerModel1;
		}

		public final ArrayList<StickerModel> getStickerModel2() {
			if (stickerModel2.isEmpty()) {
				// Same scheme with the tzwx prefix and 37 items, numbered 01 to 37.
				for (int i = 1; i <= 37; i++) {
					stickerModel2.add(new StickerModel(App.getInstance().getResources().getIdentifier(String.format("tzwxxiao%02d", i), "mipmap", App.getInstance().getPackageName()), App.getInstance().getResources().getIdentifier(String.format("tzwxda%02d", i), "raw", App.getInstance().getPackageName())));
				}
			}
			return stickerModel2;
		}

		public final ArrayList<StickerModel> getStickerModel3() {
			if (stickerModel3.isEmpty()) {
				// Same scheme with the tzss prefix and 23 items.
				for (int i = 1; i <= 23; i++) {
					stickerModel3.add(new StickerModel(App.getInstance().getResources().getIdentifier(String.format("tzssxiao%02d", i), "mipmap", App.getInstance().getPackageName()), App.getInstance().getResources().getIdentifier(String.format("tzssda%02d", i), "raw", App.getInstance().getPackageName())));
				}
			}
			return stickerModel3;
		}

		public final ArrayList<StickerModel> getStickerModel4() {
			if (stickerModel4.isEmpty()) {
				// Same scheme with the tzzx prefix and 28 items.
				for (int i = 1; i <= 28; i++) {
					stickerModel4.add(new StickerModel(App.getInstance().getResources().getIdentifier(String.format("tzzxxiao%02d", i), "mipmap", App.getInstance().getPackageName()), App.getInstance().getResources().getIdentifier(String.format("tzzxda%02d", i), "raw", App.getInstance().getPackageName())));
				}
			}
			return stickerModel4;
		}

		/**
		 * Four type entries, icon_5 through icon_8, at positions 0 to 3, built as a new list on
		 * every call.
		 */
		public final ArrayList<StickerModel> getStickerTypeModel() {
			ArrayList<StickerModel> types = new ArrayList<StickerModel>();
			types.add(new StickerModel(
					R.mipmap.icon_5_xz,
					R.mipmap.icon_5));
			types.add(new StickerModel(
					R.mipmap.icon_6_xz,
					R.mipmap.icon_6));
			types.add(new StickerModel(
					R.mipmap.icon_7_xz,
					R.mipmap.icon_7));
			types.add(new StickerModel(
					R.mipmap.icon_8_xz,
					R.mipmap.icon_8));
			return types;
		}
	}
}
