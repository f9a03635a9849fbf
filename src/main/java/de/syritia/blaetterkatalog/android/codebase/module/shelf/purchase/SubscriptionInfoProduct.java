/*
 * One product in a subscription group: info text, a product identifier and a validity duration,
 * all kept as strings read from JSON keys of the same names.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

class SubscriptionInfoProduct
{
  private String info;
  private String product_identifier;
  private String valid_duration;

  public String getInfo()
  {
    return this.info;
  }

  public String getProductIdentifier()
  {
    return this.product_identifier;
  }

  public String getValidDuration()
  {
    return this.valid_duration;
  }
}
