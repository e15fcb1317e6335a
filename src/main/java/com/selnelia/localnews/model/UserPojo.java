/*
 * Reply to the FCM token update: a success flag compared with "1", a message, and a nested user
 * record whose id is stored as the user id. The record is an inner class holding device, token and
 * language fields as strings.
 */
package com.selnelia.localnews.model;

public class UserPojo {
    String success, message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    UserData user_arr;

    public class UserData {
        String id, device_id, device_type, fcm_id, language_id;

        public String getId() {
            return id;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getFcm_id() {
            return fcm_id;
        }

        public String getLanguage_id() {
            return language_id;
        }
    }

    public UserData getUser_arr() {
        return user_arr;
    }
}
