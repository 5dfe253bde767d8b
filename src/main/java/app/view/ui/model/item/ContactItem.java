/*
 * Contact entry holding an id, names, an image URL and a chinese string. It is Serializable and
 * offers its full name as the sort key for Keyed ordering. Identity rests on the id alone, so
 * equals and hashCode ignore every other field.
 */
package app.view.ui.model.item;

import java.io.Serializable;

import app.contacts.index.Keyed;

public class ContactItem implements Keyed, Serializable {
    public String nickName;
    public String fullName;
    public int id;
    public String imageUrl;
    public String chinese;

    public ContactItem(final int id, final String nickName, final String fullName, final String imageUrl, final String chinese) {
        this.id = id;
        this.nickName = nickName;
        setFullName(fullName);
        this.imageUrl = imageUrl;
        this.chinese = chinese;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ContactItem) {
            ContactItem other = (ContactItem) obj;
            // Two contacts with the same id are equal even when their names or images differ.
            return id == other.id;
        }
        // Any object that is not a ContactItem falls through to Object.equals. That is reference
        // identity, which the first check already ruled out, so this returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "ContactItem{" +
                "nickName='" + nickName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", chinese='" + chinese + '\'' +
                '}';
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getSortKey() {
        return fullName;
    }

    public String getChinese() {
        return chinese;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickName() {
        return nickName;
    }
}
