/*
 * Integer codes: four modes from 0 to 3, plus pencil and marker tools that reuse 1 and 2.
 */
package animation;

public final class DrawType extends BaseModel {
public static int DEFAULT = 0;
public static int DRAW = 1;
public static int NOTE = 2;
public static int MOVE = 3;


    public static int PENCIL = 1;

    public static int MARKER = 2;

}
