package android.support.transition;

public final class R
{
    
    public static final class id
    {

        public static final int action_container = 2131361806;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361810;
        public static final int action_text = 2131361817;
        public static final int actions = 2131361818;
        public static final int async = 2131361831;
        public static final int blocking = 2131361839;
        public static final int chronometer = 2131361890;
        public static final int forever = 2131361997;
        public static final int ghost_view = 2131362003;
        public static final int icon = 2131362019;
        public static final int icon_group = 2131362020;
        public static final int info = 2131362052;
        public static final int italic = 2131362055;
        public static final int line1 = 2131362089;
        public static final int line3 = 2131362090;
        public static final int normal = 2131362156;
        public static final int notification_background = 2131362157;
        public static final int notification_main_column = 2131362158;
        public static final int notification_main_column_container = 2131362159;
        public static final int parent_matrix = 2131362190;
        public static final int right_icon = 2131362218;
        public static final int right_side = 2131362219;
        public static final int save_image_matrix = 2131362225;
        public static final int save_non_transition_alpha = 2131362226;
        public static final int save_scale_type = 2131362227;
        public static final int tag_transition_group = 2131362275;
        public static final int text = 2131362277;
        public static final int text2 = 2131362278;
        public static final int time = 2131362312;
        public static final int title = 2131362315;
        public static final int transition_current_scene = 2131362322;
        public static final int transition_layout_save = 2131362323;
        public static final int transition_position = 2131362324;
        public static final int transition_scene_layoutid_cache = 2131362325;
        public static final int transition_transform = 2131362326;

        public id()
        {
        }
    }

}
