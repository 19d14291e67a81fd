package jp.wasabeef.richeditor;

/** Automatically generated class. DO NOT EDIT. */
public final class R {

    public static final class raw {
        public static final int editor=0x7f050004;
        public static final int normalize=0x7f050005;
        public static final int rich_editor=0x7f050006;
        public static final int style=0x7f050007;
    }

    public static final class string {
        public static final int app_name=0x7f0c000d;
    }
}
