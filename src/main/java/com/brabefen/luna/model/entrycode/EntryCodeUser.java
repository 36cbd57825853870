/*
 * Represents the person an entry code belongs to, built from a User, from explicit values, or from
 * JSON through the nested adapter. The adapter unescapes HTML entities in names and skips unknown
 * keys. On writing, it leaves out phone when it is null or empty. A non-null phone marks the user
 * as unverified. equals and hashCode both cover all four fields.
 */
package com.brabefen.luna.model.entrycode;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brabefen.luna.model.User;
import com.google.common.base.Objects;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.unbescape.html.HtmlEscape;

/**
 * Gson reads the id under "id" through the field annotation. The adapter below reads it under
 * "id", "userID" or "user" and writes it as "id".
 */
public class EntryCodeUser {
    /**
     * Id given to the master PIN user created by createMasterPinUser.
     */
    private static final String MASTER_PIN_USER = "masterpin";

    @SerializedName("id")
    final String userId;
    final String firstName;
    final String lastName;
    @Nullable
    String phone;

    public EntryCodeUser(String firstName, String lastName, @Nullable String userId, @Nullable String phone) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
    }

    /**
     * The constructor takes the names first and the id third, so this produces null names and
     * phone with the marker as userId.
     */
    public static EntryCodeUser createMasterPinUser(){
        return new EntryCodeUser(null, null, MASTER_PIN_USER, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EntryCodeUser that = (EntryCodeUser) o;
        return Objects.equal(userId, that.userId) &&
                Objects.equal(firstName, that.firstName) &&
                Objects.equal(lastName, that.lastName) &&
                Objects.equal(phone, that.phone);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, with null counted as 0 and each step
        // multiplied by 31, so users that are equal give the same hash.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        return result;
    }

    @Nullable
    public boolean isUnverifiedUser() {
        return phone != null;
    }

    @Override
    public String toString() {
        return "EntryCodeUser{" +
                "userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    /**
     * Copies id, names and phone from the User, so the User's phone number alone decides
     * isUnverifiedUser.
     */
    public EntryCodeUser(User user) {
        this.userId = user.getUserID();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.phone = user.getPhoneNumber();
    }

    public static class EntryCodeUserTypeAdapter extends TypeAdapter<EntryCodeUser> {
        @Override
        public EntryCodeUser read(JsonReader reader) throws IOException {
            // Fields missing from the JSON stay null, and when a key repeats, the last value wins.
            // Example: firstName "A&amp;B" is read as "A&B", and write does not escape it again,
            // so it goes out as "A&B".
            reader.beginObject();
            String firstName = null;
            String lastName = null;
            String userId = null;
            String phone = null;
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "firstName":
                        firstName = HtmlEscape.unescapeHtml(reader.nextString());
                        break;
                    case "lastName":
                        lastName = HtmlEscape.unescapeHtml(reader.nextString());
                        break;
                    case "id":
                    case "userID":
                    case "user":
                        userId = reader.nextString();
                        break;
                    case "phone":
                        phone = reader.nextString();
                        break;
                    default:
                        // skipValue consumes the whole value, including any nested object or
                        // array, so unknown keys do not throw the reader out of step.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            return new EntryCodeUser(firstName, lastName, userId, phone);
        }

        @Override
        public void write(JsonWriter writer, EntryCodeUser user) throws IOException {
            writer.beginObject();
            writer.name("id").value(user.userId);
            writer.name("firstName").value(user.firstName);
            writer.name("lastName").value(user.lastName);
            // TextUtils.isEmpty is true for both null and "", so neither value produces a phone
            // key.
            if (!TextUtils.isEmpty(user.phone)) {
                writer.name("phone").value(user.phone);
            }
            writer.endObject();
        }
    }


}
