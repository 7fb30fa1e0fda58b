package build.android.com.pushexample;

public final class R {
	public static final class color {
		public static final int colorAccent = 2131427335;
		public static final int colorPrimary = 2131427336;
		public static final int colorPrimaryDark = 2131427337;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131230893;
		public static final int activity_vertical_margin = 2131230894;
	}

	public static final class drawable {
		public static final int push_icon = 2130837739;
		public static final int sd_app = 2130837752;
	}

	public static final class id {
		public static final int imageView = 2131493142;
	}

	public static final class layout {
		public static final int activity_main = 2130968578;
		public static final int push_bar = 2130968749;
	}

	public static final class mipmap {
		public static final int ic_launcher = 2130903042;
	}

	public static final class string {
		public static final int activity_name = 2131165214;
		public static final int app_name = 2131165219;
	}

	public static final class style {
		public static final int AppTheme = 2131296258;
	}
}
