package com.belmerix.einstein_service;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int agent_leave = 2131886162;
        public static final int already_entrance_chat = 2131886171;
        public static final int can_upload_photo_now = 2131886273;
        public static final int cancel_upload_photo = 2131886275;
        public static final int chat_actor_parse_error = 2131886296;
        public static final int chat_already_leave = 2131886297;
        public static final int end_by_customer = 2131886670;
        public static final int end_by_session_error = 2131886671;
        public static final int end_by_timeout = 2131886672;
        public static final int end_by_user = 2131886673;
        public static final int existing_session_error = 2131886708;
        public static final int general_error = 2131886755;
        public static final int invalid_configuration_error = 2131886853;
        public static final int network_error = 2131887158;
        public static final int no_agents_available = 2131887177;

        private string() {
        }
    }
}
