package animation;

public final class DrawType extends BaseModel {
public static int variantOne = 1;
public static int variantTwo = 2;
public static int variantThree = 3;


    public static int variantFour = 1;

    public static int variantFive = 2;

}
