/*
 * Plain holder of public curl geometry: two line segments, drag and start positions, and radius
 * values.
 */
package animation;

public final class CurlParams extends BaseModel {

    public LineSegment curlLineA;
    public LineSegment curlLineB;
    public Vector2D dragPosition;
    public Vector2D startPosition;
    public Vector2D modifiedDragPosition;
    public double curlRadius;
    public double curlDiameter;
    public double normRadius;
}
