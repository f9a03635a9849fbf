/*
 * Animates and draws a page curling over the fixed inner edge between the two pages. Each frame a
 * drag point eases toward the pointer, a grid of page vertices is folded around a curl line
 * derived from that point, and OpenGL draws the front and back page textures plus soft shadows
 * above and below the page. A caller sets rightRect, leftRect and range, starts with beginCurl,
 * feeds pointer positions to update, calls endCurl on release and calls render every frame, using
 * isCurlFinished to see when the page has settled; shutdown releases the GL objects. Each render
 * runs calcDeformParams twice around calcCurledEdgeDistance, then generateCurledPageGridVertices,
 * triangulateCurledPageGrid, the optional antialias passes and both shadow builders, all sharing
 * preallocated scratch fields grouped by name prefix. The long string switches expose these fields
 * and methods by name to the BaseModel property framework.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.graphics.Color;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

/**
 * One instance drives one curl at a time: beginCurl overwrites the positions and flags of whatever
 * curl was running, and the deform, grid and shadow buffers are reused in place every frame.
 */
public final class PageCurlRenderer extends BaseModel
{
    /**
     * triangulateCurledPageGrid reads each IntGrid through get(triangle, k) as two rows of three,
     * one row per triangle of a grid cell. The N index table gives the cell corners (0,1,3) and
     * (3,2,0) from tcpgIdx, splitting the cell along its (row,col)–(row+1,col+1) diagonal. The N
     * edge table gives, for each triangle edge k, the tcpgEdgeIdx slot of the edge running from
     * its vertex k to vertex (k+1) mod 3, the pairing generateCurledPageGridAntialiasEdges relies
     * on.
     */
    private IntGrid nOrderEdgeTable = new IntGrid(0,3,1,4,2,1);
    private IntGrid nOrderIdxTable = new IntGrid(0,1,3,3,2,0);
    /**
     * The Z tables, chosen when triDir is 12, give corners (0,1,2) and (1,3,2), splitting the cell
     * along its (row+1,col)–(row,col+1) diagonal with the same edge-k-to-vertex pairing. In both
     * edge tables tcpgEdgeIdx[1], the diagonal slot, appears in both triangles, so the two
     * triangles of a cell are linked through one shared edge.
     */
    private IntGrid zOrderEdgeTable = new IntGrid(0,1,2,3,4,1);
    private IntGrid zOrderIdxTable = new IntGrid(0,1,2,1,3,2);
    public int pageDist;
    private int valueInt = 0;
    /**
     * Set by endCurl and cleared by beginCurl. Once set, update stops moving targetPos, repeated
     * endCurl calls return at once, isCurlFinished starts testing distances, and calcDeformParams
     * lets the curl width shrink to zero past half of range.
     */
    private boolean gotEndCurl = false;
    /**
     * True once update has run since beginCurl; endCurl only turns the page when it is set, so a
     * release without any update always falls back.
     */
    private boolean gotUpdate = false;
    public boolean wasPageTurned = false;
    /**
     * Drag distance at which calcDeformParams reaches its full angle, and the scale of the curl
     * width (from 5% to 40% of range). calcDeformParams divides by it, so it has to hold a
     * positive value, set through setRange or the "_range" property, before the first render of a
     * curl.
     */
    public double range = 0.;
    private Color debugLineYellow2 = new Color(0.8,0.8,0.0,1.0);
    private Color debugLineYellow = new Color(1.0,1.0,0.0,1.0);
    private Color debugLineRed = new Color(1.0,0.0,0.0,1.0);
    private Color debugLineBlue = new Color(0.0,0.0,1.0,1.0);
    private Color debugLineGreen = new Color(0.0,1.0,0.0,1.0);
    /**
     * Only compared with 0, in endCurl, where together with mode 1 it changes the test a release
     * must pass to turn the page.
     */
    public int currentOrientation = 1;
    /**
     * Sizes pageTextures and pages in the constructor and bounds the texture loop in render;
     * setting "__MAX_PAGE_TYPE__" later changes only this count, not the arrays. render also reads
     * slots 0 and 1 directly, so it needs at least 2.
     */
    private int maxPageType = 2;
    /**
     * Used for every angle computation here instead of Math.PI and replaceable via "M__PI"; the
     * constructor derives minAngleCos from it.
     */
    private double pi = 3.1415;
    /**
     * Shared result object of wholePageRect(); each call overwrites it, so a caller must read it
     * before calling again.
     */
    private Rect2 wholePageRect;
    private TextureImage2[] pageTextures;
    /**
     * Output of calcDeformParams. Its lines and every vector except dragPosition are references to
     * cdp scratch fields, so their values change on the next call.
     */
    private CurlParams deformParams;
    private Rect2 zeroRect;
    /**
     * Per-frame step from currentPos toward targetPos, computed in render.
     */
    private Vector2D renderAdvance;
    /**
     * The cdp fields are scratch for calcDeformParams. cdpStartPos, cdpPosition, cdpLine and
     * cdpLine2 are handed out through deformParams, so they also serve as its storage between
     * calls.
     */
    private Rect2 cdpRect;
    private Vector2D cdpHelp;
    private Vector2D cdpStartPos;
    private Vector2D cdpPosition;
    private Vector2D cdpAddPosVal;
    private Vector2D cdpPsDir;
    private Vector2D cdpDir;
    private Vector2D cdpCenter;
    private Vector2D cdpP1;
    private Vector2D cdpP2;
    private Vector2D cdpPp1;
    private Vector2D cdpPp2;
    private Vector2D cdpPpp1;
    private Vector2D cdpPpp2;
    private LineSegment cdpConnectingLine;
    private LineSegment cdpTmpLine;
    private LineSegment cdpLine;
    private LineSegment cdpLine2;
    /**
     * The cced fields are scratch for calcCurledEdgeDistance, which folds points of the page's
     * outer column the same way the vertex builder folds the grid.
     */
    private Vector2D ccedPrevPos;
    private Vector2D ccedPos;
    private Vector2D ccedFoot;
    private Vector2D ccedDelta;
    private Vector2D ccedDlt;
    private LineSegment ccedL;
    /**
     * The cpgv fields are scratch for generateCurledPageGridVertices; cpgvPosition carries the 3D
     * position written into the renderer for each vertex.
     */
    private Vector2D cpgvTexcoord;
    private Vector2D cpgvPos;
    private Vector2D cpgvFoot;
    private Vector2D cpgvDelta;
    private Vector2D cpgvDlt;
    private Vector3D cpgvPosition;
    /**
     * Corner vertex indices of the cell being triangulated: 0 is (row,col), 1 is (row+1,col), 2 is
     * (row,col+1), 3 is (row+1,col+1), in the row*columns+col layout
     * generateCurledPageGridVertices writes.
     */
    private int[] tcpgIdx;
    /**
     * Edge slots of the cell being triangulated, from makeGridEdgeIndex: 0 the edge on column col,
     * 1 the diagonal, 2 the edge on row row, 3 the edge on row row+1 (the next row's slot) and 4
     * the edge on column col+1 (the next column's slot).
     */
    private int[] tcpgEdgeIdx;
    /**
     * Extrusion width indexed by a polygon's backfaceFlag: [0] holds +edgeAntialiasLineWidth for
     * front-facing polygons and [1] its negative for back-facing ones.
     */
    private double[] cpgaaLineWidths;
    private Vector2D cpgaaVtxAP;
    private Vector2D cpgaaVtxBP;
    private LineSegment cpgaaVtxAbLine;
    private Vector2D cpgaaVtxAbNormal2;
    private Vector3D cpgaaVtxAbNormal3;
    private VertexAttributes cpgaaVtxA2;
    private VertexAttributes cpgaaVtxB2;
    /**
     * The sap fields are scratch for generateShadowAbovePage.
     */
    private Vector3D sapDelta;
    private Vector3D sapPosHelper;
    /**
     * Odd-numbered colours (alpha 0.5) go on the page border vertices and even-numbered ones
     * (alpha 0) on the offset points outside them, so each border side gets a strip fading from
     * half-dark to clear.
     */
    private Color sapColor1;
    private Color sapColor2;
    private Color sapColor3;
    private Color sapColor4;
    private Color sapColor5;
    private Color sapColor6;
    private Color sapColor7;
    private Color sapColor8;
    /**
     * The sbp fields are scratch for generateShadowBelowPage; sbpPolyVtx0 and sbpPolyVtx1 are the
     * 128-vertex buffers the four clipping passes alternate between.
     */
    private Rect2 sbpRc;
    private Vector2D sbpPtA;
    private Vector2D sbpPtB;
    private Vector2D sbpPtC;
    private Vector2D sbpPtD;
    /**
     * One clip comparator per side of the display rect; each gets its clipRect assigned on every
     * generateShadowBelowPage call.
     */
    private MaxXClipCompare sbpClipRectRightEdge;
    private ClipRectShader sbpClipRectBottomEdge;
    private MinXClipCompare sbpClipLeftEdge;
    private MinYClipCompare sbpClipTopEdge;
    private ShadowVertex sbpVtxA;
    private ShadowVertex sbpVtxB;
    private ShadowVertex sbpVtxC;
    private ShadowVertex sbpVtxD;
    private ShadowVertex sbpSvtempA;
    private ShadowVertex sbpSvtempB;
    private ShadowVertex sbpSvtempC;
    private ShadowVertex[] sbpPolyVtx0;
    private ShadowVertex[] sbpPolyVtx1;
    /**
     * -1 means no curl is active and render returns before any curl math. Other values index the
     * four-entry allowedDragDir and select rects and spine in the switch helpers, which fall back
     * to an empty rect and x 0 for anything outside 0..3.
     */
    public int mode;
    /**
     * Direction the drag is expected to take per mode: leftward (-1,0) for modes 0 to 2, rightward
     * (1,0) for mode 3; calcDeformParams limits the start-to-drag angle against it.
     */
    private Vector2D[] allowedDragDir;
    /**
     * Page models for the two sides: render draws slot 0's texture while back faces are culled and
     * slot 1's while front faces are culled, so slot 1 appears on the folded-over side.
     */
    private PageModel[] pages;
    private ImageCache imageCache;
    /**
     * Vertex counts of the deformation grid along y and x; every grid index is row*columns+col,
     * and the grid and shadow code needs both to be at least 2.
     */
    private int rows;
    private int columns;
    /**
     * Display rectangles of the two pages; rightRect is read in every mode, leftRect in modes 2
     * and 3, so they must be set before beginCurl.
     */
    public Rect2 leftRect;
    public Rect2 rightRect;
    /**
     * Polygon and edge counts filled by triangulateCurledPageGrid; the Max values are the
     * allocated array lengths.
     */
    private int deformedPolygonCount;
    private int deformedEdgeCount;
    private int deformedMaxPolygonCount;
    private int deformedMaxEdgeCount;
    /**
     * When true, render also runs the backface and antialias-edge passes and draws the antialias
     * strips before each page side.
     */
    private boolean enableEdgeAntialias;
    private double edgeAntialiasLineWidth;
    /**
     * Scales the per-frame fraction in render: each frame moves deltaTime*0.01*followSpeed of the
     * remaining gap.
     */
    private double followSpeed;
    /**
     * innerEdgeShadow is the darkening at the spine (1 drives brightness to 0 there) and
     * innerEdgeShadowWidth the fade width as a fraction of page width; both come from config and
     * can be changed by property.
     */
    private double innerEdgeShadowWidth;
    private double innerEdgeShadow;
    /**
     * Cosine limit for the start-to-drag direction in calcDeformParams.
     */
    private double minAngleCos;
    private DeformedPageRenderer deformedPageRenderer;
    private MeshIndexData[] deformedPolygons;
    private GridEdge[] deformedEdges;
    private PageCurlShadowRenderer pageCurlShadowRenderer;
    private CurlDebugLinesRenderer debugLines;
    /**
     * Curl start point, snapped in beginCurl to the outer edge of the curled page. After the first
     * render it refers to cdpStartPos, taken from deformParams, so it carries the angle correction
     * from frame to frame.
     */
    private Vector2D startPos;
    /**
     * Start point used by endCurl in mode 1, where it sits on the right page's left edge instead
     * of its right edge.
     */
    private Vector2D startPosPortraitLeftToRight;
    /**
     * Eased drag point that render moves toward targetPos; prevCurrentPos keeps its value from the
     * start of the frame.
     */
    private Vector2D currentPos;
    private Vector2D prevCurrentPos;
    /**
     * Where the drag point is heading: the pointer from update, or the turn or fall-back
     * destination set by endCurl.
     */
    private Vector2D targetPos;
    private int frame;
    /**
     * Last triangulation chosen (11 or 12); triangulateCurledPageGrid rebuilds the index buffer
     * only when the new choice differs.
     */
    private int lastTriangulateDir;

    /**
     * Builds every buffer once from the grid size, which comes from the default screen size rather
     * than a parameter, and copies the inner-edge shadow settings from config. leftRect, rightRect
     * and range still need to be set before a curl runs.
     */
    public PageCurlRenderer(
        int Orientation,
        ApplicationConfig config,
        ImageCache imageCache)
    {
        this.currentOrientation = Orientation;
        wholePageRect = new Rect2(new Vector2D(0,0), new Vector2D(0,0));
        pageTextures = new TextureImage2[maxPageType];
        deformParams = new CurlParams();
        zeroRect = new Rect2(new Vector2D(0,0), new Vector2D(0,0));
        renderAdvance = new Vector2D(0,0);
        cdpRect = new Rect2(new Vector2D(0,0), new Vector2D(0,0));
        cdpHelp = new Vector2D(0,0);
        cdpStartPos = new Vector2D(0,0);
        cdpPosition = new Vector2D(0,0);
        cdpAddPosVal = new Vector2D(0,0);
        cdpPsDir = new Vector2D(0,0);
        cdpDir = new Vector2D(0,0);
        cdpCenter = new Vector2D(0,0);
        cdpP1 = new Vector2D(0,0);
        cdpP2 = new Vector2D(0,0);
        cdpPp1 = new Vector2D(0,0);
        cdpPp2 = new Vector2D(0,0);
        cdpPpp1 = new Vector2D(0,0);
        cdpPpp2 = new Vector2D(0,0);
        cdpConnectingLine = new LineSegment();
        cdpTmpLine = new LineSegment();
        cdpLine = new LineSegment();
        cdpLine2 = new LineSegment();
        ccedPrevPos = new Vector2D(0,0);
        ccedPos = new Vector2D(0,0);
        ccedFoot = new Vector2D(0,0);
        ccedDelta = new Vector2D(0,0);
        ccedDlt = new Vector2D(0,0);
        ccedL = new LineSegment();
        cpgvTexcoord = new Vector2D(0,0);
        cpgvPos = new Vector2D(0,0);
        cpgvFoot = new Vector2D(0,0);
        cpgvDelta = new Vector2D(0,0);
        cpgvDlt = new Vector2D(0,0);
        cpgvPosition = new Vector3D(0,0,0);
        tcpgIdx = new int[4];
        tcpgEdgeIdx = new int[5];
        cpgaaLineWidths = new double[2];
        cpgaaVtxAP = new Vector2D(0,0);
        cpgaaVtxBP = new Vector2D(0,0);
        cpgaaVtxAbLine = new LineSegment();
        cpgaaVtxAbNormal2 = new Vector2D(0,0);
        cpgaaVtxAbNormal3 = new Vector3D(0,0,0);
        cpgaaVtxA2 = new VertexAttributes();
        cpgaaVtxB2 = new VertexAttributes();
        sapDelta = new Vector3D(0,0,0);
        sapPosHelper = new Vector3D(0,0,0);
        sapColor1 = new Color(0,0,0,0.5);
        sapColor2 = new Color(0,0,0,0);
        sapColor3 = new Color(0,0,0,0.5);
        sapColor4 = new Color(0,0,0,0);
        sapColor5 = new Color(0,0,0,0.5);
        sapColor6 = new Color(0,0,0,0);
        sapColor7 = new Color(0,0,0,0.5);
        sapColor8 = new Color(0,0,0,0);
        sbpRc = new Rect2(new Vector2D(0,0), new Vector2D(0,0));
        sbpPtA = new Vector2D(0,0);
        sbpPtB = new Vector2D(0,0);
        sbpPtC = new Vector2D(0,0);
        sbpPtD = new Vector2D(0,0);
        sbpClipRectRightEdge = new MaxXClipCompare();
        sbpClipRectBottomEdge = new ClipRectShader();
        sbpClipLeftEdge = new MinXClipCompare();
        sbpClipTopEdge = new MinYClipCompare();
        sbpVtxA = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        sbpVtxB = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        sbpVtxC = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        sbpVtxD = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        sbpSvtempA = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        sbpSvtempB = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        sbpSvtempC = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        // Two 128-vertex buffers, also the capacity passed to the shadow renderer, so the clipped
        // shadow below the page can hold at most 42 triangles.
        sbpPolyVtx0 = new ShadowVertex[128];
        sbpPolyVtx1 = new ShadowVertex[128];
        for(int i = 0; i < 128; i++)
        {
            sbpPolyVtx0[i] = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
            sbpPolyVtx1[i] = new ShadowVertex(new Vector3D(0,0,0),new Color(0,0,0,0));
        }
        mode = -1;
        allowedDragDir = new Vector2D[4];
        pages = new PageModel[maxPageType];
        this.imageCache = imageCache;
        // rows takes the y and columns the x of the default screen size, so grid resolution
        // follows that value.
        rows = ApplicationConfig.createDefaultScreenSize().y;
        columns = ApplicationConfig.createDefaultScreenSize().x;
        deformedMaxPolygonCount = 0;
        deformedMaxEdgeCount = 0;
        enableEdgeAntialias = false;
        enableEdgeAntialias = false;
        edgeAntialiasLineWidth = 1.;
        followSpeed = 1.;
        innerEdgeShadow = config.pageInnerEdgeShadow;
        innerEdgeShadowWidth = config.pageInnerEdgeShadowWidth;
        // With pi at 3.1415 this is about 0.8726, the cosine of roughly 29 degrees; fac in
        // calcDeformParams then comes to about 0.56.
        minAngleCos = pi * 0.2777777777777778;
        // Two triangles per rows×columns cell, e.g. 200 for a 10×10 grid, while triangulation
        // fills 2*(rows-1)*(columns-1) = 162 of them.
        deformedMaxPolygonCount = ((columns * rows) << 1);
        // Example: a 10×10 grid gives 12*11 + 12*11 + 11*11 = 385 slots, while the largest index
        // makeGridEdgeIndex produces for it is 322.
        deformedMaxEdgeCount = calcMaxGridEdges(columns,rows);
        // The third capacity is for antialias vertices and is 0 here because enableEdgeAntialias
        // was just set false.
        deformedPageRenderer = new DeformedPageRenderer(
            ((rows * columns) * 6),
            ((columns + 1) * (rows + 1)),
            (!(enableEdgeAntialias) ? 0 : ((columns + 1) * (rows + 1)) * 3));
        deformedPolygons = new MeshIndexData[deformedMaxPolygonCount];
        for(int i = 0; i < deformedMaxPolygonCount; i++)
        {
            deformedPolygons[i] = new MeshIndexData();
        }
        deformedEdges = new GridEdge[deformedMaxEdgeCount];
        for(int i = 0; i < deformedMaxEdgeCount; i++)
        {
            deformedEdges[i] = new GridEdge();
        }
        // Two shadow vertices per border vertex over four sides, the exact count
        // generateShadowAbovePage writes (indices 0 to 4*(columns+rows)-1); the second argument
        // matches the 128-vertex clip buffers.
        pageCurlShadowRenderer = new PageCurlShadowRenderer(((columns * 2) + (rows * 2)) * 2,128);
        debugLines = new CurlDebugLinesRenderer();
        startPos = new Vector2D(0,0);
        startPosPortraitLeftToRight = new Vector2D(0,0);
        currentPos = new Vector2D(0,0);
        prevCurrentPos = new Vector2D(0,0);
        targetPos = new Vector2D(0,0);
        frame = 0;
        // 10 matches neither 11 nor 12, so the first triangulateCurledPageGrid call always builds
        // the index buffer.
        lastTriangulateDir = 10;
        allowedDragDir[0] = new Vector2D(-1,0);
        allowedDragDir[1] = new Vector2D(-1,0);
        allowedDragDir[2] = new Vector2D(-1,0);
        allowedDragDir[3] = new Vector2D(1,0);
    }

    /**
     * Works out the curl for one frame: clamps and optionally angle-corrects the drag point, sizes
     * the curl from the start-to-drag distance, places the fold line as the perpendicular bisector
     * of start and drag shifted by the curl radius, keeps it from crossing the spine badly, and
     * stores the results in deformParams. render calls it twice, the second time with startPosOffs
     * from calcCurledEdgeDistance.
     */
    private void calcDeformParams(
        int Stage,
        Rect2 displayRect,
        Vector2D startPos,
        Vector2D dragPos,
        double startPosOffs,
        boolean correctSD)
    {
        // Copies both inputs first, since render passes in objects that this method also returns
        // through deformParams.
        cdpStartPos.set(startPos.x,startPos.y);
        cdpPosition.set(dragPos.x,dragPos.y);
        // Keeps the drag x at least 1 unit inside the current page's left and right edges.
        if (cdpPosition.x > (displayRect.getRight() - 1.))
        {
            cdpPosition.x = (displayRect.getRight() - 1.);
        }
        if (cdpPosition.x < (displayRect.getLeft() + 1.))
        {
            cdpPosition.x = (displayRect.getLeft() + 1.);
        }
        // Shifts the drag point by a vector that setToScaledDirection derives from the drag and
        // start points and startPosOffs; render passes 0 on the first pass and |n| on the second.
        cdpAddPosVal.setToScaledDirection(cdpPosition, cdpStartPos, startPosOffs);
        cdpPosition.addTo(cdpAddPosVal);
        // Angle constraint: dot product of the unit vector between start and drag with the mode's
        // allowed direction. Below minAngleCos the start point's y is moved so the start-drag line
        // has slope fac, about 0.56. Example: start (800,100), drag (500,300) gives a dot of 0.83,
        // so start.y becomes 300 - 300*0.56 = 132.
        if (correctSD)
        {
            Vector2D constrainDir = allowedDragDir[mode];
            cdpPsDir.setToNormalizedDifference(cdpPosition, cdpStartPos);
            double ad = ((cdpPsDir.x * constrainDir.x) + (cdpPsDir.y * constrainDir.y));
            if (ad < minAngleCos)
            {
                double fac = Math.sqrt(1 - (minAngleCos * minAngleCos)) / minAngleCos;
                double sign = (cdpPosition.y > cdpStartPos.y ? -fac : fac);
                double offs = (Math.abs((cdpStartPos.x - cdpPosition.x)) * sign);
                cdpStartPos.y = (offs + cdpPosition.y);
            }
        }
        // Curl size: distance is capped at range and mapped to an angle 0..pi; diameter = b +
        // sin(angle)*(0.4*range - b), with b = 0.05*range, or 0 once gotEndCurl is set and the
        // angle exceeds pi/2. Example range 500, distance 250: b 25, a 175, diameter 200, radius
        // 100. At distance 0 the diameter is 25.
        double dist = cdpPosition.distanceTo(cdpStartPos);
        double dx = (dist > range ? range : dist);
        double normDist = (dx / range);
        double angle = (normDist * pi);
        double minR = (0.05 * range);
        double maxR = (range * 0.4);
        double b = minR;
        if (angle > (pi / 2.0) && gotEndCurl)
        {
            b = 0.;
        }
        maxR = (maxR - b);
        double a = (Math.sin(angle) * maxR);
        double currentInnerEdgeWidth = (a + b);
        double radius = (currentInnerEdgeWidth * 0.5);
        double edgeX = fixedEdgeXPos();
        double pl = 0.;
        // pl, the longer side of the display rect, scales the helper line below so it reaches well
        // past the page in both directions.
        if (displayRect.getWidth() > displayRect.getHeight())
        {
            pl = displayRect.getWidth();
        }
        else
        {
            pl = displayRect.getHeight();
        }
        // Top and bottom limits for the spine clamp, 2 units inside the display rect.
        double dt = 2.;
        double db = 2.;
        double topEdge = (displayRect.getTop() + dt);
        double bottomEdge = (displayRect.getBottom() - db);
        // Fold reference: a line through the start–drag midpoint along the connecting line's
        // normal, i.e. their perpendicular bisector, 10.5·pl long each way.
        cdpConnectingLine.set(cdpStartPos,cdpPosition);
        cdpDir = cdpConnectingLine.normal;
        cdpCenter.set(((cdpPosition.x + cdpStartPos.x) * 0.5),((cdpPosition.y + cdpStartPos.y) * 0.5));
        cdpTmpLine.setValues((cdpCenter.x - (cdpDir.x * pl * 10.5)),(cdpCenter.y - (cdpDir.y * pl * 10.5)),(cdpCenter.x + (cdpDir.x * pl * 10.5)),(cdpCenter.y + (cdpDir.y * pl * 10.5)));
        // Moves the bisector by the curl radius along its own normal, which is parallel to the
        // start–drag line.
        cdpP1.set((cdpTmpLine.p1.x - (cdpTmpLine.normal.x * radius)),(cdpTmpLine.p1.y - (cdpTmpLine.normal.y * radius)));
        cdpP2.set((cdpTmpLine.p2.x - (cdpTmpLine.normal.x * radius)),(cdpTmpLine.p2.y - (cdpTmpLine.normal.y * radius)));
        cdpLine2.set(cdpP1,cdpP2);
        // Clip rect: the whole page area for the mode, grown by 2 horizontally and by the display
        // height vertically, then offset by -1 and -height/2; the shifted line is clipped to it.
        cdpRect.copyFrom(wholePageRect());
        cdpRect.enlarge(2.,displayRect.getHeight());
        cdpRect.offset(-1.,-(displayRect.getHeight() * 0.5));
        cdpLine2.clipToRect(cdpRect,false);
        // From here cdpP1 and cdpP2 refer to the clipped line's own endpoint objects; cdpPp1 and
        // cdpPp2 take copies that may be adjusted.
        cdpP1 = cdpLine2.p1;
        cdpP2 = cdpLine2.p2;
        cdpPp1.set(cdpP1.x,cdpP1.y);
        cdpPp2.set(cdpP2.x,cdpP2.y);
        // mode 3 curls the left page, all other modes the right page
        boolean phantom = (mode == 3 ? true : false);
        if (phantom == false)
        {
            // Right page: when the clipped line crosses the spine x, its y there is interpolated;
            // if that y is greater than topEdge the end lying left of the spine becomes (edgeX,
            // topEdge), and in the mirrored case the other end becomes (edgeX, bottomEdge).
            // Example, spine 400: P1 (350,100), P2 (700,-300) cross at y ≈ 42.9, so Pp1 becomes
            // (400, 2).
            if ((cdpP1.x < edgeX && cdpP2.x > edgeX))
            {
                cdpPpp1.set(edgeX, (cdpP2.y + (cdpP1.y - cdpP2.y) * ((edgeX - cdpP2.x) / (cdpP1.x - cdpP2.x))));
                if (cdpPpp1.y > topEdge)
                {
                    cdpPp1.set(cdpPpp1.x, cdpPpp1.y);
                    cdpPp1.y = (topEdge);
                }
            }
            else if ((cdpP2.x < edgeX && cdpP1.x > edgeX))
            {
                // Interpolation starts from cdpPp1.y, which still equals cdpP1.y at this point.
                cdpPpp2.set(edgeX, (cdpPp1.y + (cdpP2.y - cdpP1.y) * ((edgeX - cdpP1.x) / (cdpP2.x - cdpP1.x))));
                if (cdpPpp2.y < bottomEdge)
                {
                    cdpPp2.set(cdpPpp2.x, cdpPpp2.y);
                    cdpPp2.y = (bottomEdge);
                }
            }
            else if ((cdpP1.x < edgeX && cdpP2.x < edgeX))
            {
                // Line wholly on the spine side: both ends move onto the spine, their x differing
                // by 0.001 so the endpoints stay distinct even if the y values match.
                cdpPp1.x = edgeX;
                cdpPp2.x = (edgeX + 0.001);
            }
        }
        else
        {
            // Left page: the same clamps mirrored, with edgeX the left page's right edge and the
            // right-hand side treated as beyond the spine.
            if ((cdpP2.x > edgeX && cdpP1.x < edgeX))
            {
                cdpPpp2.set(edgeX, (cdpP1.y + (cdpP2.y - cdpP1.y) * ((edgeX - cdpP1.x) / (cdpP2.x - cdpP1.x))));
                if (cdpPpp2.y > topEdge)
                {
                    cdpPp2.set(cdpPpp2.x, cdpPpp2.y);
                    cdpPp2.y = (topEdge);
                }
            }
            else if ((cdpP1.x > edgeX && cdpP2.x < edgeX))
            {
                cdpPpp1.set(edgeX, (cdpP2.y + (cdpP1.y - cdpP2.y) * ((edgeX - cdpP2.x) / (cdpP1.x - cdpP2.x))));
                if (cdpPpp1.y < bottomEdge)
                {
                    cdpPp1.set(cdpPpp1.x, cdpPpp1.y);
                    cdpPp1.y = (bottomEdge);
                }
            }
            else if ((cdpP1.x > edgeX && cdpP2.x > edgeX))
            {
                cdpPp1.x = edgeX;
                cdpPp2.x = (edgeX + 0.001);
            }
        }
        // curlLineB is the adjusted fold line; curlLineA runs parallel to it, one radius further
        // along its normal.
        cdpLine2.set(cdpPp1,cdpPp2);
        cdpLine.setValues((cdpLine2.p1.x + (cdpLine2.normal.x * radius)),(cdpLine2.p1.y + (cdpLine2.normal.y * radius)),(cdpLine2.p2.x + (cdpLine2.normal.x * radius)),(cdpLine2.p2.y + (cdpLine2.normal.y * radius)));
        // dragPosition keeps the caller's object, unshifted, while modifiedDragPosition holds the
        // clamped, shifted point; normRadius is the radius over its maximum of 0.2·range, e.g.
        // 100/(0.2*500) = 1.
        deformParams.dragPosition = dragPos;
        deformParams.startPosition = cdpStartPos;
        deformParams.curlLineA = cdpLine;
        deformParams.curlLineB = cdpLine2;
        deformParams.curlRadius = radius;
        deformParams.curlDiameter = currentInnerEdgeWidth;
        deformParams.modifiedDragPosition = cdpPosition;
        deformParams.normRadius = (radius / ((b + maxR) * 0.5));
    }

    /**
     * Rect of the page being curled; any mode outside 0..3 yields the shared empty zeroRect.
     */
    private Rect2 currentPageRect()
    {
        switch(mode)
        {
            case 0:
                return rightRect;

            case 1:
                return rightRect;

            case 2:
                return rightRect;

            case 3:
                return leftRect;

            default:
                return zeroRect;

        }
    }

    /**
     * Area the curl may reach: the right page alone in modes 0 and 1, both pages together in modes
     * 2 and 3 (left page's origin, summed widths, right page's height).
     */
    private Rect2 wholePageRect()
    {
        switch(mode)
        {
            case 0:
                wholePageRect.copyFrom(rightRect);
                return wholePageRect;

            case 1:
                wholePageRect.copyFrom(rightRect);
                return wholePageRect;

            case 2:
                wholePageRect.set((leftRect.getTopLeft().x),(leftRect.getTopLeft().y),(leftRect.getWidth() + rightRect.getWidth()),(rightRect.getHeight()));
                return wholePageRect;

            case 3:
                wholePageRect.set((leftRect.getTopLeft().x),(leftRect.getTopLeft().y),(leftRect.getWidth() + rightRect.getWidth()),(rightRect.getHeight()));
                return wholePageRect;

            default:
                return zeroRect;

        }
    }

    /**
     * x of the spine side of the curled page: the right page's left edge in modes 0 to 2, the left
     * page's right edge in mode 3, 0 otherwise.
     */
    private double fixedEdgeXPos()
    {
        switch(mode)
        {
            case 0:
                return (rightRect.getLeft());

            case 1:
                return (rightRect.getLeft());

            case 2:
                return (rightRect.getLeft());

            case 3:
                return (leftRect.getRight());

            default:
                return 0.;

        }
    }

    /**
     * Marks each triangle built by triangulateCurledPageGrid as back-facing (1) or front-facing
     * (0) from its current deformed positions, so it needs this frame's vertices and the latest
     * triangulation.
     */
    private void calcCurledPageGridPolygonBackfaces()
    {
        int gridPolyIdx,vertexIdx0,vertexIdx1,vertexIdx2;
        if (deformedPolygonCount <= 0)
        {
            return;
        }
        for(gridPolyIdx = 0; gridPolyIdx < deformedPolygonCount; gridPolyIdx++)
        {
            vertexIdx0 = deformedPolygons[gridPolyIdx].vertexIndex[0];
            vertexIdx1 = deformedPolygons[gridPolyIdx].vertexIndex[1];
            vertexIdx2 = deformedPolygons[gridPolyIdx].vertexIndex[2];
            deformedPolygons[gridPolyIdx].backfaceFlag = (isPolygonBackface(vertexIdx0,vertexIdx1,vertexIdx2));
        }
    }

    /**
     * Builds antialias strips along silhouette edges: every edge owned by one triangle (the page
     * border) and every edge whose two triangles face opposite ways (the fold). Each strip side is
     * one quad of two triangles and six vertices, extruded from the triangle's edge by the signed
     * line width; aaEdgeNum ends as the vertex total.
     */
    private void generateCurledPageGridAntialiasEdges()
    {
        int edgeIdx = 0;
        int antialisEdgeIdx = 0;
        // Sets [0] to +width and [1] to -width in one statement.
        cpgaaLineWidths[1] = (-(cpgaaLineWidths[0] = edgeAntialiasLineWidth));
        while (edgeIdx < deformedEdgeCount)
        {
            GridEdge ge = deformedEdges[edgeIdx++];
            MeshIndexData f2nA = null;
            int v2nAidx = 0;
            MeshIndexData f2nB = null;
            int v2nBidx = 0;
            // polygonCount 0 marks an edge slot no triangle uses and is skipped by nulling ge;
            // shared edges whose triangles face the same way leave f2nA null and emit nothing.
            switch(ge.polygonCount)
            {
                case 0:
                    ge = null;
                    break;

                case 1:
                    f2nA = ge.polygons[0];
                    v2nAidx = ge.polygonEdgeIndices[0];
                    break;

                default:
                    // backfaceFlag is 0 or 1, so bfDist is 1 when polygon 0 is back-facing and -1
                    // when polygon 1 is; either way the front-facing triangle goes first and the
                    // back-facing one second.
                    int bfDist = ge.polygons[0].backfaceFlag - ge.polygons[1].backfaceFlag;
                    if (bfDist > 0)
                    {
                        f2nA = ge.polygons[1];
                        v2nAidx = ge.polygonEdgeIndices[1];
                        f2nB = ge.polygons[0];
                        v2nBidx = ge.polygonEdgeIndices[0];
                    }
                    else if (bfDist < 0)
                    {
                        f2nA = ge.polygons[0];
                        v2nAidx = ge.polygonEdgeIndices[0];
                        f2nB = ge.polygons[1];
                        v2nBidx = ge.polygonEdgeIndices[1];
                    }
                    break;

            }
            if (ge != null)
            {
                // Runs once for a border edge and twice for a fold edge, moving f2nB into f2nA
                // after the first pass.
                while (f2nA != null)
                {
                    double bf2n = cpgaaLineWidths[f2nA.backfaceFlag];
                    int v2nAidx0 = v2nAidx;
                    // Edge k of a triangle runs from its vertex k to vertex (k+1) mod 3, which the
                    // index and edge tables keep consistent.
                    int v2nAidx1 = v2nAidx0 + 1;
                    if (v2nAidx1 == 3)
                    {
                        v2nAidx1 = 0;
                    }
                    VertexAttributes vA0 = deformedPageRenderer.getVertex(f2nA.vertexIndex[v2nAidx0]);
                    VertexAttributes vA1 = deformedPageRenderer.getVertex(f2nA.vertexIndex[v2nAidx1]);
                    Vector3D va = vA0.position;
                    Vector3D vb = vA1.position;
                    // Both edge vertices are lowered by 5 in z before the extruded copies are
                    // built from them.
                    va.z = (va.z + (-5.));
                    vb.z = (vb.z + (-5.));
                    cpgaaVtxAP.set(va.x,va.y);
                    cpgaaVtxBP.set(vb.x,vb.y);
                    // The edge normal comes from the B-to-A line and is scaled by the signed
                    // width, so back-facing triangles extrude the opposite way.
                    cpgaaVtxAbLine.set(cpgaaVtxBP,cpgaaVtxAP);
                    cpgaaVtxAbNormal2.set(cpgaaVtxAbLine.normal.x,cpgaaVtxAbLine.normal.y);
                    cpgaaVtxAbNormal3.set((bf2n * cpgaaVtxAbNormal2.x),(bf2n * cpgaaVtxAbNormal2.y),0);
                    cpgaaVtxA2.position.set((va.x + cpgaaVtxAbNormal3.x),(va.y + cpgaaVtxAbNormal3.y),(va.z + cpgaaVtxAbNormal3.z));
                    cpgaaVtxA2.texcoord.set(vA0.texcoord.x,vA0.texcoord.y);
                    cpgaaVtxA2.color = vA0.color;
                    cpgaaVtxB2.position.set((vb.x + cpgaaVtxAbNormal3.x),(vb.y + cpgaaVtxAbNormal3.y),(vb.z + cpgaaVtxAbNormal3.z));
                    cpgaaVtxB2.texcoord.set(vA1.texcoord.x,vA1.texcoord.y);
                    cpgaaVtxB2.color = vA1.color;
                    // Two triangles per strip: (v1, v0, v1') and (v1', v0, v0'), where the primed
                    // vertices are the extruded copies carrying the source vertices' texcoords and
                    // colours.
                    deformedPageRenderer.setAAEdgeVertice((antialisEdgeIdx++),vA1);
                    deformedPageRenderer.setAAEdgeVertice((antialisEdgeIdx++),vA0);
                    deformedPageRenderer.setAAEdgeVertice((antialisEdgeIdx++),cpgaaVtxB2);
                    deformedPageRenderer.setAAEdgeVertice((antialisEdgeIdx++),cpgaaVtxB2);
                    deformedPageRenderer.setAAEdgeVertice((antialisEdgeIdx++),vA0);
                    deformedPageRenderer.setAAEdgeVertice((antialisEdgeIdx++),cpgaaVtxA2);
                    v2nAidx = v2nBidx;
                    f2nA = f2nB;
                    f2nB = null;
                }
            }
        }
        // Six vertices per emitted strip; e.g. a 10×10 grid with no fold has 36 border edges and
        // gives 216.
        deformedPageRenderer.aaEdgeNum = antialisEdgeIdx;
    }

    /**
     * Fills the shadow-above ring by walking the grid border: first row by increasing column, last
     * column by increasing row, last row by decreasing column, first column by decreasing row.
     * Each border vertex yields two shadow vertices, the vertex itself and a copy pushed outward.
     * Needs rows and columns of at least 2 and this frame's destination positions.
     */
    private void generateShadowAbovePage(double curlRadius)
    {
        int idx = 0;
        // Offset length is ow = curlRadius/8 times (z/curlRadius, clamped at 0, plus 0.01).
        // Example radius 80: a vertex at z = 80 is pushed 10.1, one at or below 0 only 0.1, so the
        // shadow widens where the page is lifted.
        double ow = 0.125 * curlRadius;
        double aOfs = 0.;
        sapDelta.set(0,0,0);
        sapPosHelper.set(0,0,0);
        int c,r;
        for(c = 0; c < columns; c++)
        {
            pageCurlShadowRenderer.updateShadowAbove(idx++,deformedPageRenderer.getDestinationPos(c),sapColor1);
            // Outward direction for the first row: from the vertex one row further in toward the
            // border vertex, flattened to 2D and normalised.
            sapDelta.set((deformedPageRenderer.getDestinationPos(c).x - deformedPageRenderer.getDestinationPos(columns + c).x),(deformedPageRenderer.getDestinationPos(c).y - deformedPageRenderer.getDestinationPos(columns + c).y),0);
            sapDelta.normalize();
            aOfs = ((Math.max((deformedPageRenderer.getDestinationPos(c).z / curlRadius), 0.) + 0.01) * ow);
            sapPosHelper.set(deformedPageRenderer.getDestinationPos(c).x,deformedPageRenderer.getDestinationPos(c).y,deformedPageRenderer.getDestinationPos(c).y);
            sapPosHelper.addScaled(sapDelta, aOfs);
            pageCurlShadowRenderer.updateShadowAbove(idx++, sapPosHelper, sapColor2);
        }
        // idx-- steps back to the outer point of the side's last vertex, the corner, which is
        // re-placed along the diagonal from its inner diagonal neighbour and 20% further out, so
        // the corner's outer point faces diagonally away.
        idx--;
        sapDelta.set((deformedPageRenderer.getDestinationPos((columns - 1)).x - deformedPageRenderer.getDestinationPos((columns + columns - 2)).x),(deformedPageRenderer.getDestinationPos((columns - 1)).y - deformedPageRenderer.getDestinationPos((columns + columns - 2)).y),0);
        sapDelta.normalize();
        sapPosHelper.set(deformedPageRenderer.getDestinationPos((columns - 1)).x,deformedPageRenderer.getDestinationPos((columns - 1)).y,deformedPageRenderer.getDestinationPos((columns - 1)).z);
        sapPosHelper.addScaled(sapDelta, aOfs * 1.2);
        pageCurlShadowRenderer.updateShadowAbovePosition(idx, sapPosHelper);
        idx++;
        // Last column: the inner neighbour is one column to the left, and the first point repeats
        // the top-right corner vertex.
        for(r = 0; r < rows; r++)
        {
            pageCurlShadowRenderer.updateShadowAbove(idx++,deformedPageRenderer.getDestinationPos((r * columns + columns - 1)),sapColor3);
            sapDelta.set((deformedPageRenderer.getDestinationPos((r * columns + columns - 1)).x - deformedPageRenderer.getDestinationPos((r * columns + columns - 2)).x),(deformedPageRenderer.getDestinationPos((r * columns + columns - 1)).y - deformedPageRenderer.getDestinationPos((r * columns + columns - 2)).y),0);
            sapDelta.normalize();
            aOfs = ((Math.max((deformedPageRenderer.getDestinationPos((r * columns + columns - 1)).z / curlRadius), 0.) + 0.01) * ow);
            sapPosHelper.set(deformedPageRenderer.getDestinationPos((r * columns + columns - 1)).x,deformedPageRenderer.getDestinationPos((r * columns + columns - 1)).y,deformedPageRenderer.getDestinationPos((r * columns + columns - 1)).z);
            sapPosHelper.addScaled(sapDelta, aOfs);
            pageCurlShadowRenderer.updateShadowAbove(idx++, sapPosHelper, sapColor4);
        }
        idx--;
        sapDelta.set((deformedPageRenderer.getDestinationPos(((rows - 1) * columns + columns - 1)).x - deformedPageRenderer.getDestinationPos(((rows - 2) * columns + columns - 2)).x),(deformedPageRenderer.getDestinationPos(((rows - 1) * columns + columns - 1)).y - deformedPageRenderer.getDestinationPos(((rows - 2) * columns + columns - 2)).y),0);
        sapDelta.normalize();
        sapPosHelper.set(deformedPageRenderer.getDestinationPos(((rows - 1) * columns + columns - 1)).x,deformedPageRenderer.getDestinationPos(((rows - 1) * columns + columns - 1)).y,deformedPageRenderer.getDestinationPos(((rows - 1) * columns + columns - 1)).z);
        sapPosHelper.addScaled(sapDelta, aOfs * 1.2);
        pageCurlShadowRenderer.updateShadowAbovePosition(idx, sapPosHelper);
        idx++;
        // Last row walked right to left; the inner neighbour is one row up, at index minus
        // columns.
        for(c = 0; c < columns; c++)
        {
            pageCurlShadowRenderer.updateShadowAbove(idx++,deformedPageRenderer.getDestinationPos((columns * (rows - 1) + ((columns - 1) - c))),sapColor5);
            sapDelta.set((deformedPageRenderer.getDestinationPos((columns * (rows - 1) + ((columns - 1) - c))).x - deformedPageRenderer.getDestinationPos(((rows - 1) * columns + ((columns - 1) - c) - columns)).x),(deformedPageRenderer.getDestinationPos((columns * (rows - 1) + ((columns - 1) - c))).y - deformedPageRenderer.getDestinationPos(((rows - 1) * columns + ((columns - 1) - c) - columns)).y),0);
            sapDelta.normalize();
            aOfs = ((Math.max((deformedPageRenderer.getDestinationPos((columns * (rows - 1) + ((columns - 1) - c))).z / curlRadius), 0.) + 0.01) * ow);
            sapPosHelper.set(deformedPageRenderer.getDestinationPos((columns * (rows - 1) + ((columns - 1) - c))).x,deformedPageRenderer.getDestinationPos((columns * (rows - 1) + ((columns - 1) - c))).y,deformedPageRenderer.getDestinationPos((((columns - 1) - c) + columns * (rows - 1))).z);
            sapPosHelper.addScaled(sapDelta, aOfs);
            pageCurlShadowRenderer.updateShadowAbove(idx++, sapPosHelper, sapColor6);
        }
        idx--;
        sapDelta.set((deformedPageRenderer.getDestinationPos(((rows - 1) * columns)).x - deformedPageRenderer.getDestinationPos((((rows - 2) * columns) + 1)).x),(deformedPageRenderer.getDestinationPos(((rows - 1) * columns)).y - deformedPageRenderer.getDestinationPos((((rows - 2) * columns) + 1)).y),0);
        sapDelta.normalize();
        sapPosHelper.set(deformedPageRenderer.getDestinationPos(((rows - 1) * columns)).x,deformedPageRenderer.getDestinationPos(((rows - 1) * columns)).y,deformedPageRenderer.getDestinationPos(((rows - 1) * columns)).z);
        sapPosHelper.addScaled(sapDelta, aOfs * 1.2);
        pageCurlShadowRenderer.updateShadowAbovePosition(idx, sapPosHelper);
        idx++;
        // First column walked bottom to top; the inner neighbour is one column to the right, and
        // the last point is vertex 0 again.
        for(r = 0; r < rows; r++)
        {
            pageCurlShadowRenderer.updateShadowAbove(idx++,deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r))),sapColor7);
            sapDelta.set((deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r))).x - deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r) + 1)).x),(deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r))).y - deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r) + 1)).y),0);
            sapDelta.normalize();
            aOfs = ((Math.max((deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r))).z / curlRadius), 0.) + 0.01) * ow);
            sapPosHelper.set(deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r))).x,deformedPageRenderer.getDestinationPos((columns * ((rows - 1) - r))).y,deformedPageRenderer.getDestinationPos((((rows - 1) - r) * columns)).z);
            sapPosHelper.addScaled(sapDelta, aOfs);
            pageCurlShadowRenderer.updateShadowAbove(idx++, sapPosHelper, sapColor8);
        }
        // The last corner placement is applied twice: to the ring's final outer point and to index
        // 1, the outer point of the very first entry, which also belongs to vertex 0, so both ends
        // of the ring share one corner position.
        idx--;
        sapDelta.set((deformedPageRenderer.getDestinationPos(0).x - deformedPageRenderer.getDestinationPos((columns + 1)).x),(deformedPageRenderer.getDestinationPos(0).y - deformedPageRenderer.getDestinationPos((columns + 1)).y),0);
        sapDelta.normalize();
        sapPosHelper.set(deformedPageRenderer.getDestinationPos(0).x,deformedPageRenderer.getDestinationPos(0).y,deformedPageRenderer.getDestinationPos(0).z);
        sapPosHelper.addScaled(sapDelta, aOfs * 1.2);
        pageCurlShadowRenderer.updateShadowAbovePosition(idx, sapPosHelper);
        sapDelta.set((deformedPageRenderer.getDestinationPos(0).x - deformedPageRenderer.getDestinationPos((columns + 1)).x),(deformedPageRenderer.getDestinationPos(0).y - deformedPageRenderer.getDestinationPos((columns + 1)).y),0);
        sapDelta.normalize();
        sapPosHelper.set(deformedPageRenderer.getDestinationPos(0).x,deformedPageRenderer.getDestinationPos(0).y,deformedPageRenderer.getDestinationPos(0).z);
        sapPosHelper.addScaled(sapDelta, aOfs * 1.2);
        pageCurlShadowRenderer.updateShadowAbovePosition(1, sapPosHelper);
    }

    /**
     * Releases the deformed-page, shadow and debug-line renderers with the given GL and nulls
     * them; page textures are freed only when shutdownPageTextures is true, but the texture and
     * page arrays are dropped either way. Afterwards render returns before drawing because
     * deformedPageRenderer is null.
     */
    public final void shutdown(GL gl, boolean shutdownPageTextures)
    {
        if (deformedPageRenderer != null)
        {
            deformedPageRenderer.shutdown(gl);
            deformedPageRenderer = null;
        }
        if (pageCurlShadowRenderer != null)
        {
            pageCurlShadowRenderer.shutdown(gl);
            pageCurlShadowRenderer = null;
        }
        if (debugLines != null)
        {
            debugLines.shutdown(gl);
            debugLines = null;
        }
        if (pageTextures != null)
        {
            if (shutdownPageTextures)
            {
                for(int k = 0,kSize = pageTextures.length; k < kSize; k++)
                {
                    TextureImage2 spteShutdown = pageTextures[k];
                    if (spteShutdown != null)
                    {
                        spteShutdown.free(gl);
                    }
                }
            }
        }
        pageTextures = null;
        pages = null;
    }

    /**
     * Reports whether an ended curl's eased point has come within 2 units of the start (fell back,
     * or turned in mode 1) or farther than two page widths minus 4 (turned across). Example page
     * width 400: finished below 2 or above 796. endCurl's targets lie past these limits (1 and 799
     * or 800), so the gradually approaching point still crosses them.
     */
    public final boolean isCurlFinished()
    {
        if (!(gotEndCurl))
        {
            return false;
        }
        double d = currentPos.distanceTo(startPos);
        double fin = (rightRect.getWidth() * 2.0) - 4.0;
        if (d < 2.0)
        {
            return true;
        }
        if (d > fin)
        {
            return true;
        }
        return false;
    }

    /**
     * Decides on release whether the page turns and points targetPos at the matching end position;
     * only the first call per curl acts. Turning needs at least one update,
     * releaseOutsideCurrentPage true and the horizontal travel test passed.
     */
    public final void endCurl(boolean releaseOutsideCurrentPage)
    {
        if (gotEndCurl)
        {
            return;
        }
        // Horizontal travel only: the square root of the square is |targetPos.x - startPos.x|;
        // mode 1 measures from the right page's left edge instead.
        double diffPos = Math.sqrt(((targetPos.x - startPos.x) * (targetPos.x - startPos.x)));
        if (mode == 1)
        {
            diffPos = Math.sqrt((targetPos.x - startPosPortraitLeftToRight.x) * (targetPos.x - startPosPortraitLeftToRight.x));
        }
        // The threshold is half the wholePageRect width: half the right page in modes 0 and 1,
        // both pages' widths halved in modes 2 and 3. Example mode 0, right page 400..800: start x
        // 800 and release at x 550 give 250 > 200, so the page turns.
        double pageXMid = (wholePageRect().getWidth() * 0.5);
        boolean isCurlOk = diffPos > pageXMid;
        // The test is true when the curled page is narrower than tall; for mode 1 with
        // currentOrientation 0 that case lowers the threshold to a quarter, and otherwise that
        // combination inverts the test to travel below half.
        boolean isLandscapeDocument = (currentPageRect().size.x < currentPageRect().size.y);
        if (isLandscapeDocument)
        {
            if (currentOrientation == 0 && mode == 1)
            {
                isCurlOk = diffPos > (pageXMid / 4.0);
            }
        }
        else 
        {
            if (currentOrientation == 0 && mode == 1)
            {
                isCurlOk = diffPos < pageXMid;
            }
        }
        if (gotUpdate && releaseOutsideCurrentPage && isCurlOk)
        {
            wasPageTurned = true;
            // Turn targets sit two page widths across from the start, one unit short, except mode
            // 1, whose target is one unit right of the start.
            switch(mode)
            {
                case 0:
                    targetPos.set((startPos.x - (rightRect.getWidth() * 2.0)) + 1.,startPos.y);
                    break;

                case 1:
                    targetPos.set(startPos.x + 1.,startPos.y);
                    break;

                case 2:
                    targetPos.set((startPos.x - (rightRect.getWidth() * 2.0)) + 1.,startPos.y);
                    break;

                case 3:
                    targetPos.set(((startPos.x + (rightRect.getWidth() * 2.0)) - 1.),startPos.y);
                    break;

            }
        }
        else
        {
            // Fall-back targets sit one unit from the start, except mode 1, whose target is two
            // page widths to the left.
            wasPageTurned = false;
            switch(mode)
            {
                case 0:
                    targetPos.set((startPos.x - 1.),startPos.y);
                    break;

                case 1:
                    targetPos.set((startPos.x - (rightRect.getWidth() * 2.0)),startPos.y);
                    break;

                case 2:
                    targetPos.set((startPos.x - 1.),startPos.y);
                    break;

                case 3:
                    targetPos.set((startPos.x + 1.),startPos.y);
                    break;

            }
        }
        gotEndCurl = true;
    }

    /**
     * Sets the pointer target for the eased drag point; ignored after endCurl, so later pointer
     * moves cannot undo the release decision.
     */
    public final void update(Vector2D pos)
    {
        if (gotEndCurl)
        {
            return;
        }
        targetPos.set(pos.x,pos.y);
        gotUpdate = true;
    }

    /**
     * Returns 1 when the 2D cross product (v1-v0)×(v2-v0) of the deformed positions is positive
     * and 0 otherwise, including degenerate triangles; the sign flips where the curl turns a
     * triangle over.
     */
    private int isPolygonBackface(int vertexIdx0, int vertexIdx1, int vertexIdx2)
    {
        double x = ((deformedPageRenderer.getDestinationPosX(vertexIdx1) - deformedPageRenderer.getDestinationPosX(vertexIdx0)) * ((deformedPageRenderer.getDestinationPosY(vertexIdx2) - deformedPageRenderer.getDestinationPosY(vertexIdx0)))) - ((deformedPageRenderer.getDestinationPosY(vertexIdx1) - deformedPageRenderer.getDestinationPosY(vertexIdx0)) * ((deformedPageRenderer.getDestinationPosX(vertexIdx2) - deformedPageRenderer.getDestinationPosX(vertexIdx0))));
        if (x > 0.)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Advances and draws one frame: eases currentPos toward targetPos, recomputes the curl,
     * rebuilds vertices, triangulation and shadows, picks textures, then draws shadow below, page
     * front, shadow above, page back and, in modes 0 and 1, the portrait back page. GL objects are
     * created lazily on the first call that gets this far.
     */
    public final void render(GL gl, ShaderPipeline shaderPipeline, int deltaTime)
    {
        // Debug lines are initialised even when no curl is active, before the mode check.
        if (debugLines != null && !debugLines.initialized)
        {
            debugLines.initialize(gl);
        }
        if (this.mode == -1)
        {
            return;
        }
        if (deformedPageRenderer == null)
        {
            return;
        }
        if (!deformedPageRenderer.initialized)
        {
            deformedPageRenderer.initialize(gl);
        }
        if (!pageCurlShadowRenderer.initialized)
        {
            pageCurlShadowRenderer.initialize(gl);
        }
        prevCurrentPos.set(currentPos.x,currentPos.y);
        double distance = (targetPos.distanceTo(currentPos));
        // Eases by a fraction of the remaining gap. Example deltaTime 16 and followSpeed 1:
        // multiplier 0.16, so 16% of the gap per frame; a multiplier above 1 (deltaTime above 100
        // at speed 1) would overshoot, so the point snaps to targetPos instead.
        double multiplier = (deltaTime * 0.01 * followSpeed);
        renderAdvance.set(((targetPos.x - currentPos.x) * multiplier),(multiplier * (targetPos.y - currentPos.y)));
        if ((Math.sqrt(renderAdvance.lengthSquared())) > distance)
        {
            currentPos.set(targetPos.x,targetPos.y);
        }
        else 
        {
            currentPos.addTo(renderAdvance);
        }
        Rect2 cPageRect = currentPageRect();
        // The first pass, with no offset, gives a curl line; calcCurledEdgeDistance then measures
        // the signed distance n from the drag point to the folded outer edge, and the second pass
        // repeats with |n| as startPosOffs to produce the final curl.
        calcDeformParams(0, cPageRect, startPos, currentPos, 0., true);
        double n = calcCurledEdgeDistance(deformParams.dragPosition, cPageRect, deformParams.curlRadius, deformParams.curlDiameter, deformParams.curlLineB);
        calcDeformParams(1,cPageRect,deformParams.startPosition,deformParams.dragPosition,(Math.abs(n)),true);
        // deformParams.dragPosition is the object passed in, which is currentPos itself, so
        // currentPos keeps the eased, unshifted point; startPos becomes cdpStartPos and carries
        // the angle correction into the next frame.
        currentPos = deformParams.dragPosition;
        startPos = deformParams.startPosition;
        // The backface and antialias passes read the positions written here and the polygons from
        // triangulation, so they must run after both.
        generateCurledPageGridVertices(cPageRect, deformParams.curlRadius, deformParams.normRadius, deformParams.curlDiameter, deformParams.curlLineB, currentPos);
        // The curl line's direction picks the triangle diagonal; the index buffer is only rebuilt
        // when that choice changes.
        triangulateCurledPageGrid(gl,deformParams.curlLineB.direction);
        if (enableEdgeAntialias)
        {
            calcCurledPageGridPolygonBackfaces();
            generateCurledPageGridAntialiasEdges();
        }
        deformedPageRenderer.updateBufferData(gl);
        // The shadow above reads back the page's destination positions, so it has to follow the
        // vertex build.
        generateShadowAbovePage(deformParams.curlRadius);
        generateShadowBelowPage(deformParams.curlLineA,deformParams.curlLineB,deformParams.curlRadius,cPageRect);
        pageCurlShadowRenderer.updateBufferData(gl);
        // For each page slot, walks imageLevelDescriptions from the last entry toward the first
        // and keeps the first cached level whose texture exists and is not empty; with none
        // available the slot stays null and that side is skipped or falls back below.
        for(int i = 0; i < maxPageType; i++)
        {
            pageTextures[i] = null;
            if (pages[i] != null)
            {
                int kSize = pages[i].imageLevelDescriptions.length;
                for(; kSize > 0; )
                {
                    ImageDescription aid = pages[i].imageLevelDescriptions[--kSize];
                    CachedResource cr = imageCache.getResource(gl, pages[i], aid.detailLevel);
                    if (cr != null)
                    {
                        PageImage pi = (PageImage)(cr);
                        TextureImage2 ti = pi.getSingleTexture(gl, shaderPipeline);
                        if (ti != null && !ti.isEmpty())
                        {
                            pageTextures[i] = ti;
                            break;
                        }
                    }
                }
            }
        }
        // GL state for the passes: depth test (2929) off, depth function LEQUAL (515), blend
        // factors SRC_ALPHA and ONE_MINUS_SRC_ALPHA (770, 771), face culling (2884) off for the
        // shadow below; blending (3042) is switched on only around translucent draws.
        gl.glPushMatrix();
        gl.glDisable(2929);
        gl.glDepthFunc(515);
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.start");
        gl.glBlendFunc(770,771);
        gl.glDisable(2884);
        gl.glEnable(3042);
        pageCurlShadowRenderer.renderShadowBelow(gl, shaderPipeline);
        gl.glDisable(3042);
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.shadow");
        // Front side: cull back faces (1029) and draw with pageTextures[0], antialias strips first
        // when enabled.
        gl.glEnable(2884);
        gl.glCullFace(1029);
        boolean cullFlipped = false;
        if (pageTextures[0] != null)
        {
            pageTextures[0].bind(gl);
            if (enableEdgeAntialias)
            {
                gl.glDepthMask(false);
                gl.glEnable(3042);
                deformedPageRenderer.renderAA(gl, shaderPipeline, cullFlipped, pageTextures[0].textureToImageRatioX, pageTextures[0].textureToImageRatioY);
                gl.glDisable(3042);
                gl.glDepthMask(true);
            }
            deformedPageRenderer.render(gl, shaderPipeline, cullFlipped, pageTextures[0].textureToImageRatioX, pageTextures[0].textureToImageRatioY);
            pageTextures[0].unbind(gl);
        }
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.3");
        // The shadow above is blended over the front side with depth writes off.
        gl.glCullFace(1029);
        gl.glEnable(3042);
        gl.glDepthMask(false);
        pageCurlShadowRenderer.renderShadowAbove(gl, shaderPipeline);
        gl.glDisable(3042);
        gl.glDepthMask(true);
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.4");
        // Back side: cull front faces (1028) and draw the same mesh with pageTextures[1], passing
        // cullFlipped true except in mode 1. Without a second texture the first one is reused
        // unflipped.
        gl.glCullFace(1028);
        cullFlipped = false;
        TextureImage2 activeTexture = null;
        if (pageTextures[1] != null)
        {
            if (mode == 1)
            {
                pageTextures[1].bind(gl);
                cullFlipped = false;
            }
            else 
            {
                pageTextures[1].bind(gl);
                cullFlipped = true;
            }
            activeTexture = pageTextures[1];
        }
        else if (pageTextures[0] != null)
        {
            pageTextures[0].bind(gl);
            cullFlipped = false;
            activeTexture = pageTextures[0];
        }
        if (activeTexture != null)
        {
            if (enableEdgeAntialias)
            {
                gl.glDepthMask(false);
                gl.glEnable(3042);
                deformedPageRenderer.renderAA(gl, shaderPipeline, cullFlipped, activeTexture.textureToImageRatioX, activeTexture.textureToImageRatioY);
                gl.glDisable(3042);
                gl.glDepthMask(true);
            }
            deformedPageRenderer.render(gl, shaderPipeline, cullFlipped, activeTexture.textureToImageRatioX, activeTexture.textureToImageRatioY);
            activeTexture.unbind(gl);
        }
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.5");
        gl.glEnable(3042);
        // Modes 0 and 1 also draw the renderer's portrait back page with blending.
        if (mode == 0 || mode == 1)
        {
            if (enableEdgeAntialias)
            {
                gl.glDepthMask(false);
                gl.glEnable(3042);
                gl.glDisable(3042);
                gl.glDepthMask(true);
            }
            gl.glEnable(3042);
            deformedPageRenderer.renderPortraitBackpage(gl, shaderPipeline);
            gl.glDisable(3042);
        }
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.start debugLines");
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.end debugLines");
        // Leaves culling and depth testing off and restores the matrix pushed at the start.
        gl.glDisable(2884);
        gl.glDisable(2929);
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.end");
        gl.glPopMatrix();
    }

    /**
     * Folds each grid point of the page's outer column (last column, or first in mode 3) as
     * generateCurledPageGridVertices does, in 2D only, and returns the signed distance
     * signedDistanceToPoint reports from dragPos to a segment between consecutive folded points,
     * choosing the smallest by magnitude. With fewer than 2 rows nothing is compared and ten page
     * widths is returned.
     */
    private double calcCurledEdgeDistance(Vector2D dragPos, Rect2 rect, double curlRadius, double curlDiameter, LineSegment curlLine)
    {
        double minDistance = rect.getWidth() * 10.;
        int p0 = (mode == 3 ? 0 : columns - 1);
        // x offset of the sampled column: a full page width for p0 = columns-1, 0 for the left
        // page's first column.
        double A_vertical = (p0 / (columns - 1.) * rect.getWidth());
        double A_horizontal = (1. / (rows - 1.) * rect.getHeight());
        double B = ((1. / curlDiameter) * pi);
        ccedPrevPos.set(0.,0.);
        ccedPos.set(0.,0.);
        for(int row = 0; row < rows; row++)
        {
            ccedPos.set((rect.getTopLeft().x + A_vertical),(rect.getTopLeft().y + (row * A_horizontal)));
            double d = curlLine.signedDistanceToPoint(ccedPos);
            curlLine.pointPerpendicularToPointInto(ccedFoot,ccedPos);
            ccedDelta.set((ccedFoot.x - ccedPos.x),(ccedFoot.y - ccedPos.y));
            // Points on the negative side of the curl line stay flat and unmoved.
            if (d < 0.)
            {
            }
            else 
            {
                if (d < curlDiameter)
                {
                    ccedDlt.set((ccedDelta.x / d),(ccedDelta.y / d));
                    // Inside the curl the point slides back from the line's foot by
                    // sin(d·pi/diameter)·radius·0.63. Example diameter 200, radius 100, d 50:
                    // sin(pi/4)·63 ≈ 44.5 units back from the foot.
                    double cf = Math.sin((d * B)) * curlRadius * 0.63;
                    ccedPos.set((ccedFoot.x - (ccedDlt.x * cf)),(ccedFoot.y - (ccedDlt.y * cf)));
                }
                else 
                {
                    // Beyond the curl the point is mirrored to the other side of the line, its
                    // distance shortened by the diameter the curl used up.
                    ccedDlt.set((ccedDelta.x / d),(ccedDelta.y / d));
                    ccedPos.set((ccedFoot.x + (ccedDlt.x * (d - curlDiameter))),(ccedFoot.y + (ccedDlt.y * (d - curlDiameter))));
                }
            }
            // td keeps the previous best unless this segment's distance is smaller in magnitude;
            // the first row only records its point.
            double td = minDistance;
            if (row > 0)
            {
                ccedL.set(ccedPrevPos,ccedPos);
                double adCenter = ccedL.signedDistanceToPoint(dragPos);
                if ((Math.abs(adCenter)) < (Math.abs(minDistance)))
                {
                    td = adCenter;
                }
            }
            ccedPrevPos.set(ccedPos.x,ccedPos.y);
            minDistance = td;
        }
        return minDistance;
    }

    /**
     * Writes every grid vertex for this frame: a texture coordinate from its column and row, a 3D
     * position folded around curlLine, and a brightness from the curl and the spine shadow.
     * Returns the smallest distance from dragPos to a folded vertex of the outer column.
     */
    private double generateCurledPageGridVertices(
        Rect2 rect, 
        double curlRadius,
        double curlRange, 
        double curlDiameter, 
        LineSegment curlLine, 
        Vector2D dragPos)
    {
        double shadBL = 0.;
        // Spine shadow ramp: l falls from 1 at the spine to 0 one fade width
        // (innerEdgeShadowWidth·page width) away. For the right page shadBL = -1/scale and UBLC =
        // 1 measure from the left edge; mode 3 flips the slope and shifts the offset so l is 1 at
        // the right edge. A non-positive width makes l 1 everywhere.
        double scale = innerEdgeShadowWidth * rect.getWidth();
        if (scale > 0.)
        {
            shadBL = -1. / scale;
        }
        double UBLC = 1.;
        if (mode == 3)
        {
            UBLC = (rect.getWidth() * shadBL) + 1.;
            shadBL = -shadBL;
        }
        double adCenter = rect.getWidth() * 10.;
        int p0 = (mode == 3 ? 0 : columns - 1);
        double A_vertical = (rect.getWidth() * (1. / (columns - 1.)));
        double A_horizontal = (rect.getHeight() * (1. / (rows - 1.)));
        double BlU = (1. / (columns - 1.));
        double BlV = (1. / (rows - 1.));
        double B = (pi * (1. / curlDiameter));
        cpgvTexcoord.set(0.,0.);
        cpgvPosition.set(0.,0.,0.);
        cpgvPos.set(0.,0.);
        int pIdx = 0;
        for(int row = 0; row < rows; row++)
        {
            for(int col = 0; col < columns; col++)
            {
                // Flat page vertex before folding, at z = -curlRadius; texcoords run 0..1 across
                // columns and rows.
                cpgvPosition.set((rect.getTopLeft().x + (col * A_vertical)),(rect.getTopLeft().y + (row * A_horizontal)),-curlRadius);
                cpgvTexcoord.set((col * BlU),(row * BlV));
                cpgvPos.set(cpgvPosition.x,cpgvPosition.y);
                double d = curlLine.signedDistanceToPoint(cpgvPos);
                curlLine.pointPerpendicularToPointInto(cpgvFoot,cpgvPos);
                cpgvDelta.set((cpgvFoot.x - cpgvPos.x),(cpgvFoot.y - cpgvPos.y));
                double br = 1.;
                if (d < 0.)
                {
                }
                else 
                {
                    // Inside the curl the vertex lifts along a half cosine from z = -curlRadius at
                    // the line to +curlRadius at a full diameter, and slides back toward the line
                    // as in calcCurledEdgeDistance.
                    if (d < curlDiameter)
                    {
                        cpgvDlt.set((cpgvDelta.x / d),(cpgvDelta.y / d));
                        double dist = (d * B);
                        double cf = Math.sin(dist) * curlRadius * 0.63;
                        double sf = Math.cos(dist);
                        cpgvPosition.set((cpgvFoot.x - (cpgvDlt.x * cf)),(cpgvFoot.y - (cpgvDlt.y * cf)),(-sf * curlRadius));
                        // |cos|·0.5+0.5 already lies in 0.5..1: 1 where the curl starts and ends,
                        // 0.5 at half the diameter.
                        double bf = Math.abs(sf) * (0.5) + (0.5);
                        br = (bf < 0.5
                            ? 0.5
                            : (bf > 1.0
                            ? 1.0
                            : bf));
                    }
                    else 
                    {
                        // Past the curl the vertex lies mirrored across the line, flat at z =
                        // +curlRadius, and keeps full brightness.
                        cpgvDlt.set((cpgvDelta.x / d),(cpgvDelta.y / d));
                        cpgvPosition.set((cpgvFoot.x + (cpgvDlt.x * (d - curlDiameter))),(cpgvFoot.y + (cpgvDlt.y * (d - curlDiameter))),curlRadius);
                    }
                }
                double l = (((cpgvPos.x - rect.getLeft()) * shadBL) + UBLC);
                if (l > 1.0)
                {
                    l = 1.0;
                }
                else if (l < 0.0)
                {
                    l = 0.0;
                }
                // Example width 400 and fade fraction 0.1: a vertex 20 units from the spine gets l
                // 0.5, and with innerEdgeShadow 0.4 its brightness is scaled by 0.8.
                br *= (1.0 - (l * innerEdgeShadow));
                // Only the outer column p0 contributes to the returned distance.
                if (p0 == col)
                {
                    cpgvPos.set((cpgvPosition.x - dragPos.x),(cpgvPosition.y - dragPos.y));
                    double dist = Math.sqrt(cpgvPos.lengthSquared());
                    if (dist < adCenter)
                    {
                        adCenter = dist;
                    }
                }
                // pIdx counts row*columns+col, the vertex layout triangulateCurledPageGrid
                // indexes.
                deformedPageRenderer.setTextureCoord(pIdx,cpgvTexcoord);
                deformedPageRenderer.setBrightness(pIdx,br);
                deformedPageRenderer.setDestinationPos(pIdx++,cpgvPosition);
            }
        }
        return adCenter;
    }

    /**
     * Builds the shadow the curl casts onto the page beneath: a quad between curlLineB (dark) and
     * curlLineA (clear), cut at the top and bottom of rightRect's y range and clipped to
     * displayRect, then handed to the shadow renderer as triangles.
     */
    private void generateShadowBelowPage(LineSegment curlLineA, LineSegment curlLineB, double curlRadius, Rect2 displayRect)
    {
        // Of this rect only the top y (origin.y) and bottom y (origin.y + size.y) are read below.
        sbpRc.copyFrom(rightRect);
        sbpRc.offset((-rightRect.size.x),0.);
        sbpRc.enlarge((rightRect.size.x * 2.),0.);
        // Each line is extended to those two y values by solving for its parameter from an
        // endpoint, giving A and B on curlLineA and C and D on curlLineB.
        double paramA = ((sbpRc.origin.y - curlLineA.p1.y) / curlLineA.direction.y);
        sbpPtA.set((curlLineA.p1.x + (curlLineA.direction.x * paramA)),(curlLineA.p1.y + (curlLineA.direction.y * paramA)));
        double paramB = ((((sbpRc.origin.y + sbpRc.size.y)) - curlLineA.p2.y) / curlLineA.direction.y);
        sbpPtB.set((curlLineA.p2.x + (curlLineA.direction.x * paramB)),(curlLineA.p2.y + (curlLineA.direction.y * paramB)));
        double paramC = ((sbpRc.origin.y - curlLineB.p1.y) / curlLineB.direction.y);
        sbpPtC.set((curlLineB.p1.x + (curlLineB.direction.x * paramC)),(curlLineB.p1.y + (curlLineB.direction.y * paramC)));
        double paramD = ((((sbpRc.origin.y + sbpRc.size.y)) - curlLineB.p2.y) / curlLineB.direction.y);
        sbpPtD.set((curlLineB.p2.x + (curlLineB.direction.x * paramD)),(curlLineB.p2.y + (curlLineB.direction.y * paramD)));
        // Shadow darkness grows with the top gap between the lines up to 8 units: a gap of 4 gives
        // alpha 0.5, 8 or more gives 1.
        double a_dist = Math.sqrt((((sbpPtA.x - sbpPtC.x) * (sbpPtA.x - sbpPtC.x)) + ((sbpPtA.y - sbpPtC.y) * (sbpPtA.y - sbpPtC.y))));
        double a_dist_factor = (a_dist < 8. ? (a_dist / 8.) : 1.);
        // All four corners sit 10 below the flat page level of -curlRadius.
        sbpVtxA.position.set(sbpPtA.x,sbpPtA.y,(-curlRadius) + (-10.));
        sbpVtxA.color.set(0.,0.,0.,0.);
        sbpVtxB.position.set(sbpPtB.x,sbpPtB.y,(-curlRadius) + (-10.));
        sbpVtxB.color.set(0.,0.,0.,0.);
        sbpVtxC.position.set(sbpPtC.x,sbpPtC.y,(-curlRadius) + (-10.));
        sbpVtxC.color.set(0.,0.,0.,a_dist_factor);
        sbpVtxD.position.set(sbpPtD.x,sbpPtD.y,(-curlRadius) + (-10.));
        sbpVtxD.color.set(0.,0.,0.,a_dist_factor);
        // Both buffers are cleared in full before the quad is written as triangles (A,B,C) and
        // (B,C,D).
        for(int i = 0; i < 128; i++)
        {
            sbpPolyVtx0[i].position.set(0.,0.,0.);
            sbpPolyVtx0[i].color.set(0.,0.,0.,0.);
        }
        for(int i = 0; i < 128; i++)
        {
            sbpPolyVtx1[i].position.set(0.,0.,0.);
            sbpPolyVtx1[i].color.set(0.,0.,0.,0.);
        }
        sbpPolyVtx0[0].setFrom(sbpVtxA);
        sbpPolyVtx0[1].setFrom(sbpVtxB);
        sbpPolyVtx0[2].setFrom(sbpVtxC);
        sbpPolyVtx0[3].setFrom(sbpVtxB);
        sbpPolyVtx0[4].setFrom(sbpVtxC);
        sbpPolyVtx0[5].setFrom(sbpVtxD);
        // vertexNum counts triangles, not vertices: 2 for the quad, and the upload loop below
        // reads three vertices per count.
        int vertexNum = 2;
        sbpClipRectRightEdge.clipRect = displayRect;
        sbpClipRectBottomEdge.clipRect = displayRect;
        sbpClipLeftEdge.clipRect = displayRect;
        sbpClipTopEdge.clipRect = displayRect;
        // Clipped against the right, bottom, left and top edges of displayRect, alternating source
        // and destination buffers, so the result ends back in sbpPolyVtx0.
        vertexNum = BaseModel.clipPolygon(sbpSvtempA,
                        sbpSvtempB,
                        sbpSvtempC,
                        sbpClipRectRightEdge,
                        sbpPolyVtx0,
                        vertexNum,
                        sbpPolyVtx1);
        vertexNum = BaseModel.clipPolygon(sbpSvtempA,
                        sbpSvtempB,
                        sbpSvtempC,
                        sbpClipRectBottomEdge,
                        sbpPolyVtx1,
                        vertexNum,
                        sbpPolyVtx0);
        vertexNum = BaseModel.clipPolygon(sbpSvtempA,
                        sbpSvtempB,
                        sbpSvtempC,
                        sbpClipLeftEdge,
                        sbpPolyVtx0,
                        vertexNum,
                        sbpPolyVtx1);
        vertexNum = BaseModel.clipPolygon(sbpSvtempA,
                        sbpSvtempB,
                        sbpSvtempC,
                        sbpClipTopEdge,
                        sbpPolyVtx1,
                        vertexNum,
                        sbpPolyVtx0);
        int vi = 0;
        for(; vi < vertexNum; vi++)
        {
            pageCurlShadowRenderer.updateShadowBelow((vi * 3),sbpPolyVtx0[vi * 3]);
            pageCurlShadowRenderer.updateShadowBelow((vi * 3 + 1),sbpPolyVtx0[vi * 3 + 1]);
            pageCurlShadowRenderer.updateShadowBelow((vi * 3 + 2),sbpPolyVtx0[vi * 3 + 2]);
        }
        // Set to the number of vertices just written.
        pageCurlShadowRenderer.shadowBelowPoints = (vertexNum * 3);
    }

    /**
     * Starts a curl: stores the two page models, then, unless curlMode is -1, sets mode, clears
     * the turn flags and snaps the start point to the curled page's outer edge while keeping the
     * pointer's y. The drag point starts a few units inside that edge and targetPos is the raw
     * pointer, so render eases from the edge toward it.
     */
    public final void beginCurl(
        Vector2D start,
        int curlMode,
        int pageDist,
        PageModel page0,
        PageModel page1)
    {
        pages[0] = page0;
        pages[1] = page1;
        this.pageDist = pageDist;
        // With -1 the pages are still replaced but mode and positions keep their previous values.
        if (curlMode == -1)
        {
            return;
        }
        mode = curlMode;
        startPos.set(start.x,start.y);
        startPosPortraitLeftToRight.set(start.x,start.y);
        wasPageTurned = false;
        gotUpdate = false;
        gotEndCurl = false;
        // off moves the first drag point 5 units up or down depending on whether start.y is
        // greater than half the page's height. Example height 600, start y 500: off is -5.
        double pageYMid = (currentPageRect().getHeight() * 0.5);
        double off = (start.y > pageYMid ? -5. : 5.);
        switch(mode)
        {
            // Example mode 0, right page 400..800, pointer (780,500): startPos (800,500),
            // currentPos (795,495), targetPos (780,500).
            case 0:
                startPos.x = rightRect.getRight();
                startPosPortraitLeftToRight.x = startPos.x;
                currentPos.set((startPos.x - 5.),(startPos.y + off));
                break;

            // Mode 1 starts with the drag point half a page left of the right page, e.g. x 200 for
            // a right page at 400..800, and endCurl measures its travel from the right page's left
            // edge.
            case 1:
                startPos.x = rightRect.getRight();
                startPosPortraitLeftToRight.x = rightRect.getLeft();
                currentPos.set(startPos.x,startPos.y);
                currentPos.x = (rightRect.getLeft() - (rightRect.getWidth() * 0.5));
                break;

            case 2:
                startPos.x = rightRect.getRight();
                startPosPortraitLeftToRight.x = startPos.x;
                currentPos.set((startPos.x - 5.),(startPos.y + off));
                break;

            // Mode 3 mirrors mode 0 from the left page's left edge.
            case 3:
                startPos.x = leftRect.getLeft();
                startPosPortraitLeftToRight.x = startPos.x;
                currentPos.set((startPos.x + 5.),(startPos.y + off));
                break;

        }
        targetPos.set(start.x,start.y);
        prevCurrentPos.set(currentPos.x,currentPos.y);
    }

    /**
     * Sets numeric properties by name; unknown or null names go to BaseModel. Only the field
     * changes: "_columns", "_rows" and the max counts do not reallocate the buffers the
     * constructor sized from them.
     */
    @Override
    public final double setNumberProperty(String propertyName, double value, boolean thisLevel)
    {
        if (propertyName != null)
        {
            switch(propertyName)
            {
                case "_inner_edge_shadow_width":
                    innerEdgeShadowWidth = value;
                    return value;

                case "_last_triangulate_dir":
                    lastTriangulateDir = (int)(value);
                    return value;

                case "_frame":
                    frame = (int)(value);
                    return value;

                case "_range":
                    range = value;
                    return value;

                case "__MAX_PAGE_TYPE__":
                    maxPageType = (int)(value);
                    return value;

                case "_columns":
                    columns = (int)(value);
                    return value;

                case "_currentOrientation":
                    currentOrientation = (int)(value);
                    return value;

                case "_inner_edge_shadow":
                    innerEdgeShadow = value;
                    return value;

                case "_min_angle_cos":
                    minAngleCos = value;
                    return value;

                case "v":
                    valueInt = (int)(value);
                    return value;

                case "M__PI":
                    pi = value;
                    return value;

                case "_mode":
                    mode = (int)(value);
                    return value;

                case "_rows":
                    rows = (int)(value);
                    return value;

                case "_follow_speed":
                    followSpeed = value;
                    return value;

                case "_deformedPageGridPolygonCount":
                    deformedPolygonCount = (int)(value);
                    return value;

                case "_deformedPageGridMaxPolygonCount":
                    deformedMaxPolygonCount = (int)(value);
                    return value;

                case "_pageDist":
                    pageDist = (int)(value);
                    return value;

                case "_deformedPageGridMaxEdgeCount":
                    deformedMaxEdgeCount = (int)(value);
                    return value;

                case "_edge_antialias_line_width":
                    edgeAntialiasLineWidth = value;
                    return value;

                case "_deformedPageGridEdgeCount":
                    deformedEdgeCount = (int)(value);
                    return value;

                default:
                    break;

            }
        }
        return super.setNumberProperty(propertyName, value, thisLevel);
    }

    /**
     * Replaces fields by name with the given object reference; the casts throw ClassCastException
     * for a wrong type, and unknown or null names go to BaseModel.
     */
    @Override
    public final Object setProperty(String propertyName, Object value, boolean thisLevel)
    {
        if (propertyName != null)
        {
            switch(propertyName)
            {
                case "_inner_edge_shadow_width":
                    innerEdgeShadowWidth = ValueConverter.toDouble(value);
                    return value;

                case "_cpgv_foot":
                    cpgvFoot = (Vector2D)(value);
                    return value;

                case "_deformedPageGridEdges":
                    deformedEdges = (GridEdge[])(value);
                    return value;

                case "_allowed_drag_dir":
                    allowedDragDir = (Vector2D[])(value);
                    return value;

                case "_debugLineBLUE":
                    debugLineBlue = (Color)(value);
                    return value;

                case "_zero_rect":
                    zeroRect = (Rect2)(value);
                    return value;

                case "_last_triangulate_dir":
                    lastTriangulateDir = ValueConverter.toInt(value);
                    return value;

                case "_cdp_help":
                    cdpHelp = (Vector2D)(value);
                    return value;

                case "_cdp_line":
                    cdpLine = (LineSegment)(value);
                    return value;

                case "_cdp_ppp1":
                    cdpPpp1 = (Vector2D)(value);
                    return value;

                case "_cdp_ppp2":
                    cdpPpp2 = (Vector2D)(value);
                    return value;

                case "_cdp_rect":
                    cdpRect = (Rect2)(value);
                    return value;

                case "_frame":
                    frame = ValueConverter.toInt(value);
                    return value;

                case "_range":
                    range = ValueConverter.toDouble(value);
                    return value;

                case "_tcpg_edge_idx":
                    int[] setview_tcpg_edge_idx = (int[])(value);
                    tcpgEdgeIdx = setview_tcpg_edge_idx;
                    return value;

                case "_cdp_dir":
                    cdpDir = (Vector2D)(value);
                    return value;

                case "_cdp_pp1":
                    cdpPp1 = (Vector2D)(value);
                    return value;

                case "_cdp_pp2":
                    cdpPp2 = (Vector2D)(value);
                    return value;

                case "_sbp_pt_a":
                    sbpPtA = (Vector2D)(value);
                    return value;

                case "_sbp_pt_b":
                    sbpPtB = (Vector2D)(value);
                    return value;

                case "_sbp_pt_c":
                    sbpPtC = (Vector2D)(value);
                    return value;

                case "_sbp_pt_d":
                    sbpPtD = (Vector2D)(value);
                    return value;

                case "_cpgv_texcoord":
                    cpgvTexcoord = (Vector2D)(value);
                    return value;

                case "_cdp_position":
                    cdpPosition = (Vector2D)(value);
                    return value;

                case "_cced_foot":
                    ccedFoot = (Vector2D)(value);
                    return value;

                case "__MAX_PAGE_TYPE__":
                    maxPageType = ValueConverter.toInt(value);
                    return value;

                case "_sbp_poly_vtx0":
                    sbpPolyVtx0 = (ShadowVertex[])(value);
                    return value;

                case "_sbp_poly_vtx1":
                    sbpPolyVtx1 = (ShadowVertex[])(value);
                    return value;

                case "_debugLineRED":
                    debugLineRed = (Color)(value);
                    return value;

                case "_sbp_clipTopEdge":
                    sbpClipTopEdge = (MinYClipCompare)(value);
                    return value;

                case "_columns":
                    columns = ValueConverter.toInt(value);
                    return value;

                case "N_order_edge":
                    IntGrid setview_N_order_edge = (IntGrid)(value);
                    nOrderEdgeTable = setview_N_order_edge;
                    return value;

                case "_cpgaa_vtx_a_p":
                    cpgaaVtxAP = (Vector2D)(value);
                    return value;

                case "_cpgaa_vtx_b_p":
                    cpgaaVtxBP = (Vector2D)(value);
                    return value;

                case "_currentOrientation":
                    currentOrientation = ValueConverter.toInt(value);
                    return value;

                case "_deformedPageGridPolygons":
                    deformedPolygons = (MeshIndexData[])(value);
                    return value;

                case "_startPosPortraitLeftToRight":
                    startPosPortraitLeftToRight = (Vector2D)(value);
                    return value;

                case "_debugLines":
                    debugLines = (CurlDebugLinesRenderer)(value);
                    return value;

                case "_sbp_vtx_a":
                    sbpVtxA = (ShadowVertex)(value);
                    return value;

                case "_sbp_vtx_b":
                    sbpVtxB = (ShadowVertex)(value);
                    return value;

                case "_sbp_vtx_c":
                    sbpVtxC = (ShadowVertex)(value);
                    return value;

                case "_sbp_vtx_d":
                    sbpVtxD = (ShadowVertex)(value);
                    return value;

                case "_cdp_addPosVal":
                    cdpAddPosVal = (Vector2D)(value);
                    return value;

                case "_sap_posHelper":
                    sapPosHelper = (Vector3D)(value);
                    return value;

                case "_cpgaa_vtx_ab_line":
                    cpgaaVtxAbLine = (LineSegment)(value);
                    return value;

                case "_cpgaa_vtx_a2":
                    cpgaaVtxA2 = (VertexAttributes)(value);
                    return value;

                case "_cpgaa_vtx_b2":
                    cpgaaVtxB2 = (VertexAttributes)(value);
                    return value;

                case "_cdp_tmp_line":
                    cdpTmpLine = (LineSegment)(value);
                    return value;

                case "Z_order_idx":
                    IntGrid setview_Z_order_idx = (IntGrid)(value);
                    zOrderIdxTable = setview_Z_order_idx;
                    return value;

                // Boolean values must be java.lang.Boolean here because of the cast before
                // toBoolean.
                case "_gotUpdate":
                    gotUpdate = ValueConverter.toBoolean((Boolean)(value));
                    return value;

                case "_gotEndCurl":
                    gotEndCurl = ValueConverter.toBoolean((Boolean)(value));
                    return value;

                case "_deform_params":
                    deformParams = (CurlParams)(value);
                    return value;

                case "_cced_prev_pos":
                    ccedPrevPos = (Vector2D)(value);
                    return value;

                case "N_order_idx":
                    IntGrid setview_N_order_idx = (IntGrid)(value);
                    nOrderIdxTable = setview_N_order_idx;
                    return value;

                case "_sap_color1":
                    sapColor1 = (Color)(value);
                    return value;

                case "_sap_color2":
                    sapColor2 = (Color)(value);
                    return value;

                case "_sap_color3":
                    sapColor3 = (Color)(value);
                    return value;

                case "_sap_color4":
                    sapColor4 = (Color)(value);
                    return value;

                case "_sap_color5":
                    sapColor5 = (Color)(value);
                    return value;

                case "_sap_color6":
                    sapColor6 = (Color)(value);
                    return value;

                case "_sap_color7":
                    sapColor7 = (Color)(value);
                    return value;

                case "_sap_color8":
                    sapColor8 = (Color)(value);
                    return value;

                case "_cpgaa_line_widths":
                    double[] setview_cpgaa_line_widths = (double[])(value);
                    cpgaaLineWidths = setview_cpgaa_line_widths;
                    return value;

                case "_inner_edge_shadow":
                    innerEdgeShadow = ValueConverter.toDouble(value);
                    return value;

                case "m_image_cache":
                    imageCache = (ImageCache)(value);
                    return value;

                case "_min_angle_cos":
                    minAngleCos = ValueConverter.toDouble(value);
                    return value;

                case "_debugLineGREEN":
                    debugLineGreen = (Color)(value);
                    return value;

                case "_currentPos":
                    currentPos = (Vector2D)(value);
                    return value;

                case "v":
                    valueInt = ValueConverter.toInt(value);
                    return value;

                case "_sbp_clipRectRightEdge":
                    sbpClipRectRightEdge = (MaxXClipCompare)(value);
                    return value;

                case "M__PI":
                    pi = ValueConverter.toDouble(value);
                    return value;

                case "_mode":
                    mode = ValueConverter.toInt(value);
                    return value;

                case "_page":
                    pages = (PageModel[])(value);
                    return value;

                case "_rows":
                    rows = ValueConverter.toInt(value);
                    return value;

                case "_debugLineYELLOW2":
                    debugLineYellow2 = (Color)(value);
                    return value;

                case "_follow_speed":
                    followSpeed = ValueConverter.toDouble(value);
                    return value;

                case "_cpgv_dlt":
                    cpgvDlt = (Vector2D)(value);
                    return value;

                case "_cpgv_pos":
                    cpgvPos = (Vector2D)(value);
                    return value;

                case "_deformedPageGridPolygonCount":
                    deformedPolygonCount = ValueConverter.toInt(value);
                    return value;

                case "_deformedPageRenderer":
                    deformedPageRenderer = (DeformedPageRenderer)(value);
                    return value;

                case "_debugLineYELLOW":
                    debugLineYellow = (Color)(value);
                    return value;

                case "_cpgaa_vtx_ab_normal2":
                    cpgaaVtxAbNormal2 = (Vector2D)(value);
                    return value;

                case "_cpgaa_vtx_ab_normal3":
                    cpgaaVtxAbNormal3 = (Vector3D)(value);
                    return value;

                case "_pageCurlShadowRenderer":
                    pageCurlShadowRenderer = (PageCurlShadowRenderer)(value);
                    return value;

                case "_cpgv_position":
                    cpgvPosition = (Vector3D)(value);
                    return value;

                case "_deformedPageGridMaxPolygonCount":
                    deformedMaxPolygonCount = ValueConverter.toInt(value);
                    return value;

                case "Z_order_edge":
                    IntGrid setview_Z_order_edge = (IntGrid)(value);
                    zOrderEdgeTable = setview_Z_order_edge;
                    return value;

                case "_wholePageRect":
                    wholePageRect = (Rect2)(value);
                    return value;

                case "_cdp_connectingLine":
                    cdpConnectingLine = (LineSegment)(value);
                    return value;

                case "_render_advance":
                    renderAdvance = (Vector2D)(value);
                    return value;

                case "_pageDist":
                    pageDist = ValueConverter.toInt(value);
                    return value;

                case "_deformedPageGridMaxEdgeCount":
                    deformedMaxEdgeCount = ValueConverter.toInt(value);
                    return value;

                case "_enable_edge_antialias":
                    enableEdgeAntialias = ValueConverter.toBoolean((Boolean)(value));
                    return value;

                case "_sbp_svtempa":
                    sbpSvtempA = (ShadowVertex)(value);
                    return value;

                case "_sbp_svtempb":
                    sbpSvtempB = (ShadowVertex)(value);
                    return value;

                case "_sbp_svtempc":
                    sbpSvtempC = (ShadowVertex)(value);
                    return value;

                case "_prevCurrentPos":
                    prevCurrentPos = (Vector2D)(value);
                    return value;

                case "_sbp_clipLeftEdge":
                    sbpClipLeftEdge = (MinXClipCompare)(value);
                    return value;

                case "_wasPageTurned":
                    wasPageTurned = ValueConverter.toBoolean((Boolean)(value));
                    return value;

                case "_sbp_clipRectBottomEdge":
                    sbpClipRectBottomEdge = (ClipRectShader)(value);
                    return value;

                case "_rightRect":
                    rightRect = (Rect2)(value);
                    return value;

                case "_edge_antialias_line_width":
                    edgeAntialiasLineWidth = ValueConverter.toDouble(value);
                    return value;

                case "_cced_l":
                    ccedL = (LineSegment)(value);
                    return value;

                case "_cdp_p1":
                    cdpP1 = (Vector2D)(value);
                    return value;

                case "_cdp_p2":
                    cdpP2 = (Vector2D)(value);
                    return value;

                case "_tcpg_idx":
                    int[] setview_tcpg_idx = (int[])(value);
                    tcpgIdx = setview_tcpg_idx;
                    return value;

                case "_deformedPageGridEdgeCount":
                    deformedEdgeCount = ValueConverter.toInt(value);
                    return value;

                case "_startPos":
                    startPos = (Vector2D)(value);
                    return value;

                case "_cced_dlt":
                    ccedDlt = (Vector2D)(value);
                    return value;

                case "_cced_pos":
                    ccedPos = (Vector2D)(value);
                    return value;

                case "_cdp_start_pos":
                    cdpStartPos = (Vector2D)(value);
                    return value;

                case "_pageTex":
                    pageTextures = (TextureImage2[])(value);
                    return value;

                case "_cced_delta":
                    ccedDelta = (Vector2D)(value);
                    return value;

                case "_cdp_line2":
                    cdpLine2 = (LineSegment)(value);
                    return value;

                case "_cdp_center":
                    cdpCenter = (Vector2D)(value);
                    return value;

                case "_sap_delta":
                    sapDelta = (Vector3D)(value);
                    return value;

                case "_sbp_rc":
                    sbpRc = (Rect2)(value);
                    return value;

                case "_leftRect":
                    leftRect = (Rect2)(value);
                    return value;

                case "_cpgv_delta":
                    cpgvDelta = (Vector2D)(value);
                    return value;

                case "_targetPos":
                    targetPos = (Vector2D)(value);
                    return value;

                case "_cdp_ps_dir":
                    cdpPsDir = (Vector2D)(value);
                    return value;

                default:
                    break;

            }
        }
        return super.setProperty(propertyName,value,thisLevel);
    }

    /**
     * Returns field values by name as the live objects, not copies, and for method names a
     * BoundMethod carrying the same string invokeMethod switches on. "mode", "pageDist" and
     * "wasPageTurned" give BoundMethods, while "_mode", "_pageDist" and "_wasPageTurned" give the
     * values.
     */
    @Override
    public final Object getProperty(String propertyName, boolean thisLevel, boolean raw, boolean dontCache)
    {
        if (propertyName != null)
        {
            switch(propertyName)
            {
                case "_inner_edge_shadow_width":
                    return innerEdgeShadowWidth;

                case "_cpgv_foot":
                    return cpgvFoot;

                case "_deformedPageGridEdges":
                    return deformedEdges;

                case "calcDeformParams":
                    return new BoundMethod(this, "calcDeformParams");

                case "_allowed_drag_dir":
                    return allowedDragDir;

                case "generateCurledPageGridVertices":
                    return new BoundMethod(this, "generateCurledPageGridVertices");

                case "CalcMaxGridEdges":
                    return new BoundMethod(this, "CalcMaxGridEdges");

                case "_debugLineBLUE":
                    return debugLineBlue;

                case "_zero_rect":
                    return zeroRect;

                case "_last_triangulate_dir":
                    return lastTriangulateDir;

                case "_cdp_help":
                    return cdpHelp;

                case "_cdp_line":
                    return cdpLine;

                case "_cdp_ppp1":
                    return cdpPpp1;

                case "_cdp_ppp2":
                    return cdpPpp2;

                case "_cdp_rect":
                    return cdpRect;

                case "endCurl":
                    return new BoundMethod(this, "endCurl");

                case "setRightDisplayRect":
                    return new BoundMethod(this, "setRightDisplayRect");

                case "fixedEdgeXPos":
                    return new BoundMethod(this, "fixedEdgeXPos");

                case "_frame":
                    return frame;

                case "_range":
                    return range;

                case "_tcpg_edge_idx":
                    return tcpgEdgeIdx;

                case "CalcMaxGridPolygons":
                    return new BoundMethod(this, "CalcMaxGridPolygons");

                case "_cdp_dir":
                    return cdpDir;

                case "_cdp_pp1":
                    return cdpPp1;

                case "_cdp_pp2":
                    return cdpPp2;

                case "_sbp_pt_a":
                    return sbpPtA;

                case "_sbp_pt_b":
                    return sbpPtB;

                case "_sbp_pt_c":
                    return sbpPtC;

                case "_sbp_pt_d":
                    return sbpPtD;

                case "_cpgv_texcoord":
                    return cpgvTexcoord;

                case "_cdp_position":
                    return cdpPosition;

                case "_cced_foot":
                    return ccedFoot;

                case "currentPageRect":
                    return new BoundMethod(this, "currentPageRect");

                case "isPolygonBackface":
                    return new BoundMethod(this, "isPolygonBackface");

                case "__MAX_PAGE_TYPE__":
                    return maxPageType;

                case "beginCurl":
                    return new BoundMethod(this, "beginCurl");

                case "_sbp_poly_vtx0":
                    return sbpPolyVtx0;

                case "_sbp_poly_vtx1":
                    return sbpPolyVtx1;

                case "_debugLineRED":
                    return debugLineRed;

                case "_sbp_clipTopEdge":
                    return sbpClipTopEdge;

                case "_columns":
                    return columns;

                case "N_order_edge":
                    return nOrderEdgeTable;

                case "render":
                    return new BoundMethod(this, "render");

                case "generateCurledPageGridAntialiasEdges":
                    return new BoundMethod(this, "generateCurledPageGridAntialiasEdges");

                case "_cpgaa_vtx_a_p":
                    return cpgaaVtxAP;

                case "_cpgaa_vtx_b_p":
                    return cpgaaVtxBP;

                case "_currentOrientation":
                    return currentOrientation;

                case "update":
                    return new BoundMethod(this, "update");

                case "_deformedPageGridPolygons":
                    return deformedPolygons;

                case "_startPosPortraitLeftToRight":
                    return startPosPortraitLeftToRight;

                case "_debugLines":
                    return debugLines;

                case "_sbp_vtx_a":
                    return sbpVtxA;

                case "_sbp_vtx_b":
                    return sbpVtxB;

                case "_sbp_vtx_c":
                    return sbpVtxC;

                case "_sbp_vtx_d":
                    return sbpVtxD;

                case "_cdp_addPosVal":
                    return cdpAddPosVal;

                case "_sap_posHelper":
                    return sapPosHelper;

                case "generateShadowAbovePage":
                    return new BoundMethod(this, "generateShadowAbovePage");

                case "_cpgaa_vtx_ab_line":
                    return cpgaaVtxAbLine;

                case "_cpgaa_vtx_a2":
                    return cpgaaVtxA2;

                case "_cpgaa_vtx_b2":
                    return cpgaaVtxB2;

                case "_cdp_tmp_line":
                    return cdpTmpLine;

                case "Z_order_idx":
                    return zOrderIdxTable;

                case "_gotUpdate":
                    return gotUpdate;

                case "_gotEndCurl":
                    return gotEndCurl;

                case "_deform_params":
                    return deformParams;

                case "_cced_prev_pos":
                    return ccedPrevPos;

                case "N_order_idx":
                    return nOrderIdxTable;

                case "_sap_color1":
                    return sapColor1;

                case "_sap_color2":
                    return sapColor2;

                case "_sap_color3":
                    return sapColor3;

                case "_sap_color4":
                    return sapColor4;

                case "_sap_color5":
                    return sapColor5;

                case "_sap_color6":
                    return sapColor6;

                case "_sap_color7":
                    return sapColor7;

                case "_sap_color8":
                    return sapColor8;

                case "_cpgaa_line_widths":
                    return cpgaaLineWidths;

                case "shutdown":
                    return new BoundMethod(this, "shutdown");

                case "_inner_edge_shadow":
                    return innerEdgeShadow;

                case "MakeGridEdgeIndex":
                    return new BoundMethod(this, "MakeGridEdgeIndex");

                case "m_image_cache":
                    return imageCache;

                case "_min_angle_cos":
                    return minAngleCos;

                case "_debugLineGREEN":
                    return debugLineGreen;

                case "_currentPos":
                    return currentPos;

                case "v":
                    return valueInt;

                case "mode":
                    return new BoundMethod(this, "mode");

                case "_sbp_clipRectRightEdge":
                    return sbpClipRectRightEdge;

                case "generateShadowBelowPage":
                    return new BoundMethod(this, "generateShadowBelowPage");

                case "M__PI":
                    return pi;

                case "_mode":
                    return mode;

                case "_page":
                    return pages;

                case "_rows":
                    return rows;

                case "_debugLineYELLOW2":
                    return debugLineYellow2;

                case "_follow_speed":
                    return followSpeed;

                case "isCurlFinished":
                    return new BoundMethod(this, "isCurlFinished");

                case "_cpgv_dlt":
                    return cpgvDlt;

                case "_cpgv_pos":
                    return cpgvPos;

                case "_deformedPageGridPolygonCount":
                    return deformedPolygonCount;

                case "_deformedPageRenderer":
                    return deformedPageRenderer;

                case "_debugLineYELLOW":
                    return debugLineYellow;

                case "calcCurledEdgeDistance":
                    return new BoundMethod(this, "calcCurledEdgeDistance");

                case "_cpgaa_vtx_ab_normal2":
                    return cpgaaVtxAbNormal2;

                case "_cpgaa_vtx_ab_normal3":
                    return cpgaaVtxAbNormal3;

                case "_pageCurlShadowRenderer":
                    return pageCurlShadowRenderer;

                case "_cpgv_position":
                    return cpgvPosition;

                case "_deformedPageGridMaxPolygonCount":
                    return deformedMaxPolygonCount;

                case "Z_order_edge":
                    return zOrderEdgeTable;

                case "_wholePageRect":
                    return wholePageRect;

                case "setCurrentOrientation":
                    return new BoundMethod(this, "setCurrentOrientation");

                case "triangulateCurledPageGrid":
                    return new BoundMethod(this, "triangulateCurledPageGrid");

                case "_cdp_connectingLine":
                    return cdpConnectingLine;

                case "_render_advance":
                    return renderAdvance;

                case "pageDist":
                    return new BoundMethod(this, "pageDist");

                case "_pageDist":
                    return pageDist;

                case "_deformedPageGridMaxEdgeCount":
                    return deformedMaxEdgeCount;

                case "_enable_edge_antialias":
                    return enableEdgeAntialias;

                case "_sbp_svtempa":
                    return sbpSvtempA;

                case "_sbp_svtempb":
                    return sbpSvtempB;

                case "_sbp_svtempc":
                    return sbpSvtempC;

                case "_prevCurrentPos":
                    return prevCurrentPos;

                case "_sbp_clipLeftEdge":
                    return sbpClipLeftEdge;

                case "_wasPageTurned":
                    return wasPageTurned;

                case "_sbp_clipRectBottomEdge":
                    return sbpClipRectBottomEdge;

                case "_rightRect":
                    return rightRect;

                case "_edge_antialias_line_width":
                    return edgeAntialiasLineWidth;

                case "_cced_l":
                    return ccedL;

                case "_cdp_p1":
                    return cdpP1;

                case "_cdp_p2":
                    return cdpP2;

                case "_tcpg_idx":
                    return tcpgIdx;

                case "_deformedPageGridEdgeCount":
                    return deformedEdgeCount;

                case "wholePageRect":
                    return new BoundMethod(this, "wholePageRect");

                case "setRange":
                    return new BoundMethod(this, "setRange");

                case "_startPos":
                    return startPos;

                case "_cced_dlt":
                    return ccedDlt;

                case "_cced_pos":
                    return ccedPos;

                case "_cdp_start_pos":
                    return cdpStartPos;

                case "_pageTex":
                    return pageTextures;

                case "_cced_delta":
                    return ccedDelta;

                case "_cdp_line2":
                    return cdpLine2;

                case "_cdp_center":
                    return cdpCenter;

                case "_sap_delta":
                    return sapDelta;

                case "_sbp_rc":
                    return sbpRc;

                case "_leftRect":
                    return leftRect;

                case "_cpgv_delta":
                    return cpgvDelta;

                case "setLeftDisplayRect":
                    return new BoundMethod(this, "setLeftDisplayRect");

                case "wasPageTurned":
                    return new BoundMethod(this, "wasPageTurned");

                case "_targetPos":
                    return targetPos;

                case "_cdp_ps_dir":
                    return cdpPsDir;

                case "calcCurledPageGridPolygonBackfaces":
                    return new BoundMethod(this, "calcCurledPageGridPolygonBackfaces");

                default:
                    break;

            }
        }
        return super.getProperty(propertyName, thisLevel, raw, dontCache);
    }

    /**
     * Numeric view of the same fields setNumberProperty handles, with unknown names passed to
     * BaseModel.
     */
    @Override
    public final double getNumberProperty(String propertyName, boolean thisLevel, boolean dontCache)
    {
        if (propertyName != null)
        {
            switch(propertyName)
            {
                case "_inner_edge_shadow_width":
                    return innerEdgeShadowWidth;

                case "_last_triangulate_dir":
                    return lastTriangulateDir;

                case "_frame":
                    return frame;

                case "_range":
                    return range;

                case "__MAX_PAGE_TYPE__":
                    return maxPageType;

                case "_columns":
                    return columns;

                case "_currentOrientation":
                    return currentOrientation;

                case "_inner_edge_shadow":
                    return innerEdgeShadow;

                case "_min_angle_cos":
                    return minAngleCos;

                case "v":
                    return valueInt;

                case "M__PI":
                    return pi;

                case "_mode":
                    return mode;

                case "_rows":
                    return rows;

                case "_follow_speed":
                    return followSpeed;

                case "_deformedPageGridPolygonCount":
                    return deformedPolygonCount;

                case "_deformedPageGridMaxPolygonCount":
                    return deformedMaxPolygonCount;

                case "_pageDist":
                    return pageDist;

                case "_deformedPageGridMaxEdgeCount":
                    return deformedMaxEdgeCount;

                case "_edge_antialias_line_width":
                    return edgeAntialiasLineWidth;

                case "_deformedPageGridEdgeCount":
                    return deformedEdgeCount;

                default:
                    break;

            }
        }
        return super.getNumberProperty(propertyName, thisLevel, dontCache);
    }

    /**
     * Dispatches named calls: methods with a result return it directly, void methods set invokedOK
     * and end with null, and unmatched names, including null, go to BaseModel. Arguments are cast
     * without checks, so a wrong type or a short array throws.
     */
    @Override
    public final Object invokeMethod(String name, Object[] args)
    {
        boolean invokedOK = false;
        if (name != null)
        {
            switch(name)
            {
                case "calcDeformParams":
                    calcDeformParams(ValueConverter.toInt(args[0]),(Rect2)(args[1]),(Vector2D)(args[2]),(Vector2D)(args[3]),ValueConverter.toDouble(args[4]),ValueConverter.toBoolean((Boolean)(args[5])));
                    invokedOK = true;
                    break;

                case "generateCurledPageGridVertices":
                    return generateCurledPageGridVertices((Rect2)(args[0]),ValueConverter.toDouble(args[1]),ValueConverter.toDouble(args[2]),ValueConverter.toDouble(args[3]),(LineSegment)(args[4]),(Vector2D)(args[5]));

                case "CalcMaxGridEdges":
                    return calcMaxGridEdges(ValueConverter.toInt(args[0]),ValueConverter.toInt(args[1]));

                case "endCurl":
                    endCurl(ValueConverter.toBoolean((Boolean)(args[0])));
                    invokedOK = true;
                    break;

                case "setRightDisplayRect":
                    rightRect = ((Rect2)(args[0]));
                    invokedOK = true;
                    break;

                case "fixedEdgeXPos":
                    return (fixedEdgeXPos());

                // Computed inline with the constructor's formula, 2*columns*rows.
                case "CalcMaxGridPolygons":
                    return ((ValueConverter.toInt(args[0]) * ValueConverter.toInt(args[1])) << 1);

                case "currentPageRect":
                    return currentPageRect();

                case "isPolygonBackface":
                    return (isPolygonBackface(ValueConverter.toInt(args[0]),ValueConverter.toInt(args[1]),ValueConverter.toInt(args[2])));

                case "beginCurl":
                    beginCurl((Vector2D)(args[0]),ValueConverter.toInt(args[1]),ValueConverter.toInt(args[2]),(PageModel)(args[3]),(PageModel)(args[4]));
                    invokedOK = true;
                    break;

                case "render":
                    render((GL)(args[0]),(ShaderPipeline)(args[1]),ValueConverter.toInt(args[2]));
                    invokedOK = true;
                    break;

                case "generateCurledPageGridAntialiasEdges":
                    generateCurledPageGridAntialiasEdges();
                    invokedOK = true;
                    break;

                case "update":
                    update((Vector2D)(args[0]));
                    invokedOK = true;
                    break;

                case "generateShadowAbovePage":
                    generateShadowAbovePage(ValueConverter.toDouble(args[0]));
                    invokedOK = true;
                    break;

                case "shutdown":
                    shutdown((GL)(args[0]),ValueConverter.toBoolean((Boolean)(args[1])));
                    invokedOK = true;
                    break;

                case "MakeGridEdgeIndex":
                    return makeGridEdgeIndex(ValueConverter.toInt(args[0]),ValueConverter.toInt(args[1]),ValueConverter.toInt(args[2]),ValueConverter.toInt(args[3]));

                case "mode":
                    return (mode);

                case "generateShadowBelowPage":
                    generateShadowBelowPage((LineSegment)(args[0]),(LineSegment)(args[1]),ValueConverter.toDouble(args[2]),(Rect2)(args[3]));
                    invokedOK = true;
                    break;

                case "isCurlFinished":
                    return isCurlFinished();

                case "calcCurledEdgeDistance":
                    return calcCurledEdgeDistance((Vector2D)(args[0]),(Rect2)(args[1]),ValueConverter.toDouble(args[2]),ValueConverter.toDouble(args[3]),(LineSegment)(args[4]));

                case "setCurrentOrientation":
                    currentOrientation = ValueConverter.toInt(args[0]);
                    invokedOK = true;
                    break;

                case "triangulateCurledPageGrid":
                    triangulateCurledPageGrid((GL)(args[0]),(Vector2D)(args[1]));
                    invokedOK = true;
                    break;

                case "pageDist":
                    return (pageDist);

                case "wholePageRect":
                    return wholePageRect();

                case "setRange":
                    range = ValueConverter.toDouble(args[0]);
                    invokedOK = true;
                    break;

                case "setLeftDisplayRect":
                    leftRect = ((Rect2)(args[0]));
                    invokedOK = true;
                    break;

                case "wasPageTurned":
                    return (wasPageTurned);

                case "calcCurledPageGridPolygonBackfaces":
                    calcCurledPageGridPolygonBackfaces();
                    invokedOK = true;
                    break;

                default:
                    break;

            }
        }
        if (invokedOK == false)
        {
            return super.invokeMethod(name, args);
        }
        return null;
    }

    /**
     * Registers the field-backed property names, the same keys getProperty serves, before the base
     * class adds its own.
     */
    @Override
    public final void writeState(PropertyWriter io)
    {
        io.addProperty("N_order_edge");
        io.addProperty("N_order_idx");
        io.addProperty("Z_order_edge");
        io.addProperty("Z_order_idx");
        io.addProperty("v");
        io.addProperty("_sbp_clipTopEdge");
        io.addProperty("_sbp_clipLeftEdge");
        io.addProperty("_sbp_clipRectBottomEdge");
        io.addProperty("_sbp_clipRectRightEdge");
        io.addProperty("_sbp_svtempc");
        io.addProperty("_sbp_svtempb");
        io.addProperty("_sbp_svtempa");
        io.addProperty("_sbp_poly_vtx1");
        io.addProperty("_sbp_poly_vtx0");
        io.addProperty("_sbp_vtx_d");
        io.addProperty("_sbp_vtx_c");
        io.addProperty("_sbp_vtx_b");
        io.addProperty("_sbp_vtx_a");
        io.addProperty("_sbp_pt_d");
        io.addProperty("_sbp_pt_c");
        io.addProperty("_sbp_pt_b");
        io.addProperty("_sbp_pt_a");
        io.addProperty("_sbp_rc");
        io.addProperty("_sap_color8");
        io.addProperty("_sap_color7");
        io.addProperty("_sap_color6");
        io.addProperty("_sap_color5");
        io.addProperty("_sap_color4");
        io.addProperty("_sap_color3");
        io.addProperty("_sap_color2");
        io.addProperty("_sap_color1");
        io.addProperty("_sap_posHelper");
        io.addProperty("_sap_delta");
        io.addProperty("_cpgaa_vtx_b2");
        io.addProperty("_cpgaa_vtx_a2");
        io.addProperty("_cpgaa_vtx_ab_normal3");
        io.addProperty("_cpgaa_vtx_ab_normal2");
        io.addProperty("_cpgaa_vtx_ab_line");
        io.addProperty("_cpgaa_vtx_b_p");
        io.addProperty("_cpgaa_vtx_a_p");
        io.addProperty("_cpgaa_line_widths");
        io.addProperty("_tcpg_edge_idx");
        io.addProperty("_tcpg_idx");
        io.addProperty("_cpgv_position");
        io.addProperty("_cpgv_dlt");
        io.addProperty("_cpgv_delta");
        io.addProperty("_cpgv_foot");
        io.addProperty("_cpgv_pos");
        io.addProperty("_cpgv_texcoord");
        io.addProperty("_cced_l");
        io.addProperty("_cced_dlt");
        io.addProperty("_cced_delta");
        io.addProperty("_cced_foot");
        io.addProperty("_cced_pos");
        io.addProperty("_cced_prev_pos");
        io.addProperty("_cdp_line2");
        io.addProperty("_cdp_line");
        io.addProperty("_cdp_tmp_line");
        io.addProperty("_cdp_connectingLine");
        io.addProperty("_cdp_ppp2");
        io.addProperty("_cdp_ppp1");
        io.addProperty("_cdp_pp2");
        io.addProperty("_cdp_pp1");
        io.addProperty("_cdp_p2");
        io.addProperty("_cdp_p1");
        io.addProperty("_cdp_center");
        io.addProperty("_cdp_dir");
        io.addProperty("_cdp_ps_dir");
        io.addProperty("_cdp_addPosVal");
        io.addProperty("_cdp_position");
        io.addProperty("_cdp_start_pos");
        io.addProperty("_cdp_help");
        io.addProperty("_cdp_rect");
        io.addProperty("_render_advance");
        io.addProperty("_zero_rect");
        io.addProperty("_deform_params");
        io.addProperty("_pageTex");
        io.addProperty("_last_triangulate_dir");
        io.addProperty("_gotEndCurl");
        io.addProperty("_gotUpdate");
        io.addProperty("_wasPageTurned");
        io.addProperty("_range");
        io.addProperty("_frame");
        io.addProperty("_allowed_drag_dir");
        io.addProperty("_min_angle_cos");
        io.addProperty("_inner_edge_shadow_width");
        io.addProperty("_inner_edge_shadow");
        io.addProperty("_follow_speed");
        io.addProperty("_edge_antialias_line_width");
        io.addProperty("_enable_edge_antialias");
        io.addProperty("_columns");
        io.addProperty("_rows");
        io.addProperty("_rightRect");
        io.addProperty("_leftRect");
        io.addProperty("_targetPos");
        io.addProperty("_prevCurrentPos");
        io.addProperty("_currentPos");
        io.addProperty("_startPosPortraitLeftToRight");
        io.addProperty("_startPos");
        io.addProperty("_page");
        io.addProperty("_deformedPageGridMaxEdgeCount");
        io.addProperty("_deformedPageGridEdgeCount");
        io.addProperty("_deformedPageGridEdges");
        io.addProperty("_deformedPageGridMaxPolygonCount");
        io.addProperty("_deformedPageGridPolygonCount");
        io.addProperty("_deformedPageGridPolygons");
        io.addProperty("_debugLineYELLOW2");
        io.addProperty("_debugLineYELLOW");
        io.addProperty("_debugLineRED");
        io.addProperty("_debugLineBLUE");
        io.addProperty("_debugLineGREEN");
        io.addProperty("_debugLines");
        io.addProperty("_pageCurlShadowRenderer");
        io.addProperty("_wholePageRect");
        io.addProperty("_deformedPageRenderer");
        io.addProperty("m_image_cache");
        io.addProperty("_pageDist");
        io.addProperty("_mode");
        io.addProperty("_currentOrientation");
        io.addProperty("__MAX_PAGE_TYPE__");
        io.addProperty("M__PI");
        super.writeState(io);
    }

    /**
     * Maps a cell edge to its slot. Each cell owns three slots and each grid row (columns+1)*3
     * slots; bit 2 of edge moves one row down and its low two bits pick the slot, so edge 3 lands
     * on the next column's slot 0 and edge 5 on the next row's slot 1. Example columns 10, cell
     * (2,1): edge 5 gives 6+1+33*2 = 73, edge 3 gives 42, the same as edge 0 of cell (3,1).
     */
    private static int makeGridEdgeIndex(int column, int row, int edge, int columns)
    {
        return column * 3 + (edge & 3) + (columns + 1) * 3 * (row + (edge >> 2));
    }

    /**
     * Slot count for a columns×rows vertex grid; it exceeds the largest index makeGridEdgeIndex
     * returns for those cells by 3*columns + 2*rows + 13.
     */
    private static int calcMaxGridEdges(int columns, int rows)
    {
        int columnsPlus1 = columns + 1;
        int rowsPlus1 = rows + 1;
        return
            (rowsPlus1 + 1) * columnsPlus1 +
            (columnsPlus1 + 1) * rowsPlus1 +
            rowsPlus1 * columnsPlus1;
    }

    /**
     * Rebuilds the triangle list and edge adjacency when the curl direction changes class: two
     * triangles per cell of the (rows-1)×(columns-1) cell grid, written to the renderer's index
     * buffer and linked to their edge slots for the antialias pass.
     */
    private void triangulateCurledPageGrid(GL gl, Vector2D lineDir)
    {
        // 11 and 12 select the two possible diagonals used to split each grid quad
        int triDir = 0;
        // Components of the same sign (both ≥ 0 or both ≤ 0, zero counting for either) choose 11,
        // the N tables, whose diagonal also runs toward +x,+y; mixed signs choose 12, the Z
        // tables. Example (0.6,0.8) gives 11, (0.6,-0.8) gives 12, (0,-1) gives 11.
        if (!((lineDir.x >= 0) && (lineDir.y >= 0)) && !((lineDir.x <= 0) && (lineDir.y <= 0)))
        {
            if ((lineDir.x >= 0) && (lineDir.y <= 0))
            {
                triDir = 12;
            }
            else if ((lineDir.x < 0))
            {
                triDir = 12;
            }
            else if (lineDir.x == 0)
            {
                triDir = 12;
            }
            else 
            {
                triDir = 12;
            }
        }
        else
        {
            triDir = 11;
        }
        if (triDir == lastTriangulateDir)
        {
            return;
        }
        lastTriangulateDir = triDir;
        // Counts and every edge link are reset, so a rebuild never keeps links from the previous
        // triangulation.
        deformedPolygonCount = 0;
        deformedEdgeCount = 0;
        for(int edgeIdx = 0,edgeIdxSize = deformedMaxEdgeCount; edgeIdx < edgeIdxSize; edgeIdx++)
        {
            deformedEdges[edgeIdx].polygons[0] = null;
            deformedEdges[edgeIdx].polygons[1] = null;
            deformedEdges[edgeIdx].polygonCount = 0;
        }
        IntGrid TRI_IDX = (triDir == 12 ? zOrderIdxTable : nOrderIdxTable);
        IntGrid TRI_EDGE = (triDir == 12 ? zOrderEdgeTable : nOrderEdgeTable);
        // Three indices per triangle and two triangles per cell: 6·(rows-1)·(columns-1).
        deformedPageRenderer.resizeIndex(gl,((((rows - 1) * (columns - 1)) << 1) * 3));
        int vertIdx = 0;
        int poDst = 0;
        for(int row = 0,rowsMinus1 = rows - 1; row < rowsMinus1; row++)
        {
            for(int col = 0,columnsMinus1 = columns - 1; col < columnsMinus1; col++)
            {
                // Cell corners in the row*columns+col vertex layout, in the order tcpgIdx
                // describes.
                tcpgIdx[0] = (row * columns + col);
                tcpgIdx[1] = ((row + 1) * columns + col);
                tcpgIdx[2] = (row * columns + (col + 1));
                tcpgIdx[3] = ((row + 1) * columns + (col + 1));
                tcpgEdgeIdx[0] = makeGridEdgeIndex(col,row,0,columns);
                tcpgEdgeIdx[1] = makeGridEdgeIndex(col,row,2,columns);
                tcpgEdgeIdx[2] = makeGridEdgeIndex(col,row,1,columns);
                tcpgEdgeIdx[3] = makeGridEdgeIndex(col,row,5,columns);
                tcpgEdgeIdx[4] = makeGridEdgeIndex(col,row,3,columns);
                // triIdx 2 then 1 selects table rows 0 and 1, the cell's two triangles.
                int triIdx = 2;
                do
                {
                    deformedPolygons[poDst].vertexIndex[0] = tcpgIdx[TRI_IDX.get((2 - triIdx),0)];
                    deformedPolygons[poDst].vertexIndex[1] = tcpgIdx[TRI_IDX.get((2 - triIdx),1)];
                    deformedPolygons[poDst].vertexIndex[2] = tcpgIdx[TRI_IDX.get((2 - triIdx),2)];
                    deformedPolygons[poDst].edgeIndex[0] = tcpgEdgeIdx[TRI_EDGE.get((2 - triIdx),0)];
                    deformedPolygons[poDst].edgeIndex[1] = tcpgEdgeIdx[TRI_EDGE.get((2 - triIdx),1)];
                    deformedPolygons[poDst].edgeIndex[2] = tcpgEdgeIdx[TRI_EDGE.get((2 - triIdx),2)];
                    deformedPolygons[poDst].backfaceFlag = 0;
                    deformedPageRenderer.setIndices((vertIdx++),deformedPolygons[poDst].vertexIndex[0],deformedPolygons[poDst].vertexIndex[1],deformedPolygons[poDst].vertexIndex[2]);
                    // Each triangle registers on its three edge slots with its local edge number;
                    // interior edges collect two triangles, border edges one.
                    int ec = deformedEdges[deformedPolygons[poDst].edgeIndex[0]].polygonCount;
                    deformedEdges[deformedPolygons[poDst].edgeIndex[0]].polygons[ec] = deformedPolygons[poDst];
                    deformedEdges[deformedPolygons[poDst].edgeIndex[0]].polygonEdgeIndices[ec] = 0;
                    deformedEdges[deformedPolygons[poDst].edgeIndex[0]].polygonCount = ec + 1;
                    ec = deformedEdges[deformedPolygons[poDst].edgeIndex[1]].polygonCount;
                    deformedEdges[deformedPolygons[poDst].edgeIndex[1]].polygons[ec] = deformedPolygons[poDst];
                    deformedEdges[deformedPolygons[poDst].edgeIndex[1]].polygonEdgeIndices[ec] = 1;
                    deformedEdges[deformedPolygons[poDst].edgeIndex[1]].polygonCount = ec + 1;
                    ec = deformedEdges[deformedPolygons[poDst].edgeIndex[2]].polygonCount;
                    deformedEdges[deformedPolygons[poDst].edgeIndex[2]].polygons[ec] = deformedPolygons[poDst];
                    deformedEdges[deformedPolygons[poDst].edgeIndex[2]].polygonEdgeIndices[ec] = 2;
                    deformedEdges[deformedPolygons[poDst].edgeIndex[2]].polygonCount = ec + 1;
                    poDst++;
                    triIdx--;
                    ++(deformedPolygonCount);
                }
                while (triIdx > 0);
            }
        }
        // The count is set to the full slot count, so the antialias pass visits every slot and
        // relies on polygonCount 0 to skip empty ones.
        deformedEdgeCount = deformedMaxEdgeCount;
    }

}
