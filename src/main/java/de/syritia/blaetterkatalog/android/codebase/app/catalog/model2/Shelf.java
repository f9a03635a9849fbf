/*
 * Describes a catalog shelf: identifying strings, display text, a URL, a checksum and last-load
 * date, its target group, country and shelf type, plus the Element2 items it holds through the
 * GroupContainer contract. Elements start as an empty list and grow through addElement, or
 * setElements replaces the whole list. Equality and hashing rest on identifier alone, so two
 * shelves with the same identifier count as one in sets and maps, whatever their other fields
 * hold.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Shelf implements GroupContainer
{
    private String identifier;
    private String rootIdentifier;
    private String name;
    private String displayName;
    private String description;
    private String url;
    private String checksum;
    private Date lastLoadedDate;
    private TargetGroup targetGroup;
    private CountryElement country;
    private ShelfType shelfType;
    /**
     * Starts empty so addElement works without a prior setElements. setElements stores the given
     * list reference itself, so later addElement calls add to the caller's list, and a null list
     * makes addElement and toString throw.
     */
    private List<Element2> elements = new ArrayList<>();
    private boolean loginRequired;

    public String getDescription(){
        return description;
    }

    @Override
    public void addElement(Element2 e){
        elements.add(e);
    }

    public String getDisplayName(){
        return displayName;
    }

    public String getChecksum(){
        return checksum;
    }

    public CountryElement getCountry(){
        return country;
    }

    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if(!(o instanceof Shelf)) return false;

        Shelf shelf = (Shelf) o;

        // The double negation reduces to: both identifiers null, or both equal by equals. Example:
        // "a" and "a" give true, while null and "a" give false.
        return !(getIdentifier() != null ? !getIdentifier().equals(shelf.getIdentifier()) : shelf.getIdentifier() != null);

    }

    @Override
    public String getIdentifier(){
        return identifier;
    }

    @Override
    public void setElements(List<Element2> elements){
        this.elements = elements;
    }

    @Override
    public List<Element2> getElements(){
        return elements;
    }

    @Override
    public String getName(){
        return name;
    }

    public Date getLastLoadedDate(){
        return lastLoadedDate;
    }

    @Override
    public int hashCode(){
        // Matches equals, with a null identifier hashing to 0; changing identifier while the shelf
        // is in a hash-based collection leaves it filed under the old hash.
        return getIdentifier() != null ? getIdentifier().hashCode() : 0;
    }

    public String getRootIdentifier(){
        return rootIdentifier;
    }

    public ShelfType getShelfType(){
        return shelfType;
    }

    public TargetGroup getTargetGroup(){
        return targetGroup;
    }

    public String getUrl(){
        return url;
    }

    public boolean isLoginRequired(){
        return loginRequired;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    public void setChecksum(String checksum){
        this.checksum = checksum;
    }

    public void setCountry(CountryElement country){
        this.country = country;
    }

    public void setIdentifier(String value){
        this.identifier = value;
    }

    public void setLastLoadedDate(Date value){
        this.lastLoadedDate = value;
    }

    public void setLoginRequired(boolean value){
        this.loginRequired = value;
    }

    public void setName(String value){
        this.name = value;
    }

    public void setRootIdentifier(String value){
        this.rootIdentifier = value;
    }

    public void setShelfType(ShelfType value){
        this.shelfType = value;
    }

    public void setTargetGroup(TargetGroup value){
        this.targetGroup = value;
    }

    public void setUrl(String value){
        this.url = value;
    }

    @Override
    public String toString(){
        // Prints only the element count, not the elements, and leaves out displayName and
        // description.
        return "Shelf{" + "identifier='" + identifier + '\'' + ", rootIdentifier='" + rootIdentifier + '\'' + ", name='" + name + '\'' + ", url='" + url + '\'' +
               ", checksum='" + checksum + '\'' + ", lastLoadedDate=" + lastLoadedDate + ", targetGroup=" + targetGroup + ", country=" + country + ", shelfType=" +
               shelfType + ", elements=" + elements.size() + ", loginRequired=" + loginRequired + '}';
    }
}
