/*
 * Holds a postal address of six string fields as a Realm model object, with plain getters and
 * setters and a copy method that builds a separate Address with the same values. Issue.copy calls
 * that method so a copied issue gets its own address object instead of sharing the source's.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class Address extends RealmObject {

    private String region;
    private String country;
    private String street;
    private String houseNumber;
    private String postalCode;
    private String city;

    public Address() {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Builds a fresh Address with new and fills each of the six fields through the getters; only
     * the strings are shared, and Java strings cannot change.
     */
    public Address copy() {
        Address a = new Address();
        a.setCountry(getCountry());
        a.setRegion(getRegion());
        a.setCity(getCity());
        a.setStreet(getStreet());
        a.setPostalCode(getPostalCode());
        a.setHouseNumber(getHouseNumber());
        return a;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getStreet() {
        return street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRegion() {
        return region;
    }
}
