/*
 * Declares the data shapes and Retrofit endpoint interface for the signed-in user's own profile,
 * with Gson mapping each field to its snake_case JSON key. Reads come back as Profile objects,
 * either as RxJava Observables or through an asynchronous Callback. Edits go the other way as a
 * ProfileUpdate request body. Profile nests an EditableFields object that records, field by field,
 * whether the user may change it.
 */
package com.valravio.android.item;

import rx.Observable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public class Profile {
    /**
     * Methods returning Observable hand the response to an Rx pipeline; the void methods taking a
     * Callback run asynchronously and deliver the result or error to that callback.
     */
    public static interface RestAPI {
        @GET("/v1/me/profile")
        Observable<Profile> getMyProfile();
        @GET("/v1/me/profile")
        void getMyProfile(Callback<Profile> callback);
        /**
         * Same endpoint as getMyProfile, but the query flag asks the server to include the
         * editable_fields object in the response.
         */
        @GET("/v1/me/profile?with_editable_fields=true")
        Observable<Profile> getMyProfileWithEditableFields();
        /**
         * The two passwords go as form fields in the POST body; the reply is kept as a raw
         * JsonObject rather than mapped to a class.
         */
        @FormUrlEncoded
        @POST("/v1/me/change_password")
        void changePassword(@Field("current_password") String currentPassword, @Field("new_password") String newPassword,
                                                        Callback<JsonObject> callback);
        /**
         * Sends the file as one multipart part named "file"; the TypedFile supplies both the bytes
         * and the content type.
         */
        @Multipart
        @POST("/v1/me/screenshot")
        void postScreenshot(@Part("file") TypedFile file, Callback<JsonObject> callback);
        /**
         * The ProfileUpdate is serialized as the JSON body under its SerializedName keys; with
         * Gson's default settings, fields left null are omitted.
         */
        @POST("/v1/me/profile")
        Observable<Profile> postUpdateProfile(@Body ProfileUpdate profile);
    }

    /**
     * One flag per profile field; a key missing from the JSON leaves its flag at false.
     */
    public static class EditableFields {
        @SerializedName("title_name")
        public boolean titleName;
        @SerializedName("first_name")
        public boolean firstName;
        @SerializedName("last_name")
        public boolean lastName;
        @SerializedName("position")
        public boolean position;
        @SerializedName("image")
        public boolean image;
        @SerializedName("tel_no")
        public boolean telNo;

        @Override
        public String toString() {
            return "EditableFields{" +
                    "titleName=" + titleName +
                    ", firstName=" + firstName +
                    ", lastName=" + lastName +
                    ", position=" + position +
                    ", image=" + image +
                    ", telNo=" + telNo +
                    '}';
        }
    }

    /**
     * The field set mirrors Profile minus id, name and email, so only these values can be sent in
     * an update.
     */
    public static class ProfileUpdate {
        @SerializedName("title_name")
        public String titleName;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("position")
        public String position;
        @SerializedName("image")
        public TypedFile image;
        @SerializedName("tel_no")
        public String telNo;

        @Override
        public String toString() {
            return "ProfileUpdate{" +
                    "titleName='" + titleName + '\'' +
                    ", firstName='" + firstName + '\'' +
                    ", lastName='" + lastName + '\'' +
                    ", position='" + position + '\'' +
                    ", image=" + image +
                    ", telNo='" + telNo + '\'' +
                    '}';
        }
    }

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("title_name")
    public String titleName;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("position")
    public String position;
    @SerializedName("image")
    public String image;
    @SerializedName("tel_no")
    public String telNo;
    @SerializedName("email")
    public String email;
    /**
     * Stays null when the response has no "editable_fields" key, for example after the plain
     * getMyProfile call.
     */
    @SerializedName("editable_fields")
    public EditableFields editableFields;

    /**
     * Strings are single-quoted, so a null prints as 'null', and editableFields is written out
     * through its own toString.
     */
    @Override
    public String toString() {
        return "Profile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", titleName='" + titleName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", position='" + position + '\'' +
                ", image='" + image + '\'' +
                ", telNo='" + telNo + '\'' +
                ", email='" + email + '\'' +
                ", editableFields=" + editableFields +
                '}';
    }
}
