/*
 * Orders version strings and computes the version that follows a given one. compareVersions walks
 * both strings in step, stripping leading zeros and spaces before each character, so remaining
 * length decides before any character does. nextVersion finds the last separator, passes the tail
 * to the recursive incrementLastDigit, and joins head, separator and result. The fixed separator
 * list is the only shared state.
 */
package animation;

public final class VersionUtil extends BaseModel {
   /**
    * Separators nextVersion looks for; whichever occurs latest in the string is used.
    */
   private static PropertyWriter separators = new PropertyWriter(new String[]{" ", ".", "_", "-", "/"});

   // Compares two version strings one leading character at a time after stripping leading zeros and spaces.
   public static int compareVersions(String up1, String up2) {
      while(up1 != null || up2 != null) {
         if(up1 == null) {
            return -1;
         }

         if(up2 == null) {
            return 1;
         }

         String p1 = stripLeadingZeros(up1);
         String p2 = stripLeadingZeros(up2);

         // Length is checked before any character, so "2" against "10" returns -1 at once, which
         // gives numeric order for digit runs of different widths.
         if(p1.length() < p2.length()) {
            return -1;
         }

         if(p1.length() > p2.length()) {
            return 1;
         }

         if(p1.length() == 0 && p2.length() == 0) {
            return 0;
         }

         String ip1 = StringUtil.substring(p1, 0, Integer.valueOf(1));
         String ip2 = StringUtil.substring(p2, 0, Integer.valueOf(1));
         Object ip11 = XmlUtil.parseInteger(ip1);
         Object ip21 = XmlUtil.parseInteger(ip2);
         // When neither first character parses as an integer, the characters themselves decide,
         // and equal ones advance both strings.
         if(ValueConverter.equal(ip11, (Object)null) && ValueConverter.equal(ip21, (Object)null)) {
            Object cp1 = StringUtil.charAt(ip1, 0);
            Object cp2 = StringUtil.charAt(ip2, 0);
            if(ValueConverter.equal(cp1, cp2)) {
               up1 = StringUtil.substring(p1, 1, (Object)null);
               up2 = StringUtil.substring(p2, 1, (Object)null);
               continue;
            }

            return ValueConverter.compare(cp1, cp2) < 0?-1:1;
         }

         // A non-numeric character outranks a numeric one, so "a" against "5" returns 1.
         if(ValueConverter.equal(ip11, (Object)null)) {
            return 1;
         }

         if(ValueConverter.equal(ip21, (Object)null)) {
            return -1;
         }

         if(ValueConverter.compare(ip11, ip21) < 0) {
            return -1;
         }

         if(ValueConverter.compare(ip11, ip21) > 0) {
            return 1;
         }

         // Zeros uncovered by this advance are stripped on the next pass. In "10" against "11",
         // the tails "0" and "1" become lengths 0 and 1, which returns -1.
         up1 = StringUtil.substring(p1, 1, (Object)null);
         up2 = StringUtil.substring(p2, 1, (Object)null);
      }

      return 0;
   }

   // Increments the part after the last separator; returns the input unchanged when that fails.
   public static String nextVersion(String u) {
      PropertyWriter list = separators;
      // hs stays 0 unless a separator occurs past index 0, because only positions greater than hs
      // are taken. u must be non-null, since lastIndexOf is called on it.
      int index = 0;
      int hs = 0;

      while(index < list.size) {
         String sep = (String)list.get(index);
         ++index;
         int pos = u.lastIndexOf(sep);
         if(pos > hs) {
            hs = pos;
         }
      }

      if(hs == 0) {
         String incremented = incrementLastDigit(u);
         return incremented == null?u:incremented;
      } else {
         // Example: "1.2.9" gives hs 3, head "1.2", separator "." and tail "9", so the result is
         // "1.2.10".
         String head = StringUtil.substring(u, 0, Integer.valueOf(hs));
         int tailStart = hs + 1;
         String separator = StringUtil.substring(u, hs, Integer.valueOf(tailStart));
         String tail = StringUtil.substring(u, tailStart, (Object)null);
         if(tail.length() == 0) {
            return u;
         } else {
            String incremented = incrementLastDigit(tail);
            return incremented == null?u:head + separator + incremented;
         }
      }
   }

   /**
    * Adds one to the trailing digits with carry. Returns null when the last character, or any
    * character a carry reaches, is not a digit from 0 to 9.
    */
   public static String incrementLastDigit(String v) {
      // An empty string is where a carry runs out of digits, so "99" becomes "100".
      if(v.length() == 0) {
         return "1";
      } else {
         String base;
         String digit;
         if(v.length() == 1) {
            base = "";
            digit = v;
         } else {
            base = StringUtil.substring(v, 0, Integer.valueOf(v.length() - 1));
            digit = StringUtil.substring(v, v.length() - 1, Integer.valueOf(v.length()));
         }

         if(ValueConverter.equals(digit, "0")) {
            return base + "1";
         } else if(ValueConverter.equals(digit, "1")) {
            return base + "2";
         } else if(ValueConverter.equals(digit, "2")) {
            return base + "3";
         } else if(ValueConverter.equals(digit, "3")) {
            return base + "4";
         } else if(ValueConverter.equals(digit, "4")) {
            return base + "5";
         } else if(ValueConverter.equals(digit, "5")) {
            return base + "6";
         } else if(ValueConverter.equals(digit, "6")) {
            return base + "7";
         } else if(ValueConverter.equals(digit, "7")) {
            return base + "8";
         } else if(ValueConverter.equals(digit, "8")) {
            return base + "9";
         } else if(!ValueConverter.equals(digit, "9")) {
            return null;
         } else {
            String prevCarry = incrementLastDigit(base);
            return prevCarry == null?null:prevCarry + "0";
         }
      }
   }

   private static String stripLeadingZeros(String p) {
      do {
         if(p == null) {
            return null;
         }

         // Zeros go first, then spaces, and the outer loop repeats while a zero is uncovered, so "
         // 0 5" reduces to "5".
         while(BaseModel.startsWith(p, "0")) {
            p = StringUtil.substring(p, 1, (Object)null);
         }

         while(BaseModel.startsWith(p, " ")) {
            p = StringUtil.substring(p, 1, (Object)null);
         }
      } while(BaseModel.startsWith(p, "0"));

      return p;
   }
}
