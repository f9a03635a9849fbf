/*
 * Stores a contact's name, email, fax and street address as a Realm model object; copy returns a
 * new Contact with the same field values, and Issue.copy uses it to give a copied issue its own
 * contact.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class Contact extends RealmObject {

    private String name;
    private String email;
    private String fax;
    /**
     * Kept as an int, unlike the String house number in Address, so an unset value reads as 0
     * rather than null.
     */
    private int houseNumber;
    private String street;
    private String city;

    public Contact() {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Copies all six fields into a new Contact; because houseNumber is a primitive, a source that
     * never set it yields 0 in the copy too.
     */
    public Contact copy() {
        Contact c = new Contact();
        c.setEmail(getEmail());
        c.setName(getName());
        c.setHouseNumber(getHouseNumber());
        c.setFax(getFax());
        c.setStreet(getStreet());
        c.setCity(getCity());
        return c;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public int getHouseNumber() {
        return houseNumber;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setHouseNumber(int houseNumber) {
        this.houseNumber = houseNumber;
    }
}
