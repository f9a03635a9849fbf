/*
 * Models one page annotation: either a freehand drawing built from strokes, or a note symbol
 * placed at a point. handleEvent takes tool events in three phases (1 starts, 2 continues, 3 ends)
 * and creates strokes, places the note or drags the annotation, clamping drags to a margin around
 * the page. _strokes together with _currentStroke acts as an undo/redo stack; undone strokes stay
 * in the list until a new stroke discards them. loadFromObject parses stored data and sets
 * _finalized, after which every stored stroke counts and undo/redo are off. getJson serializes the
 * annotation, and the name-keyed property and invoke switches expose its fields and methods by
 * string.
 */
package de.syritia.blaetterkatalog.xcore.model;

import animation.AppContext;
import animation.BaseModel;
import animation.BoundMethod;
import animation.DateFormatter;
import animation.DrawType;
import animation.FreeHandDrawing;
import animation.JsonObject;
import animation.JsonWriter;
import animation.PageImage;
import animation.PropertyWriter;
import animation.Rect2;
import animation.StrokeBuilder;
import animation.StringUtil;
import animation.ValueConverter;
import animation.Vector2D;
import animation.XmlUtil;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class Annotation extends BaseModel {

	/**
	 * GL.getTime() value of the last change, compared inclusively by wasUpdatedSince; stays 0
	 * until the first change.
	 */
	private int _lastUpdated = 0;
	/**
	 * Set by every change; cleared by getJson, loadFromObject and setSaved.
	 */
	public boolean _updated = false;
	private boolean _parseError = false;
	/**
	 * Set by loadFromObject, including when parsing fails; once true, getStrokeCount counts every
	 * stored stroke and both undo/redo checks return false.
	 */
	private boolean _finalized = false;

	public String _annotationId;
	public String _noteSymbolResourceUrl;
	private String _noteText;
	private PageImage _noteSymbolImage;
	/**
	 * Start point of a drag; (0,0) means no drag is in progress, and phase 3 of a move resets it
	 * to that.
	 */
	private Vector2D _lastMovePoint;
	/**
	 * Null until setNoteImageSize; once set, bounds come from this size around _position instead
	 * of from strokes.
	 */
	private Vector2D _noteSymbolSize;
	public int _type;
	private String _created;
	private String _modified;
	public Rect2 _bounds;
	private StrokeBuilder _extruder;
	public Vector2D _position;

	/**
	 * Holds all strokes, including undone ones beyond _currentStroke.
	 */
	private PropertyWriter _strokes;
	/**
	 * Index of the last active stroke, or -1 when none; strokes 0.._currentStroke are the visible
	 * ones.
	 */
	private int _currentStroke;

	public Annotation(String annotationId,StrokeBuilder extruder) {
		_updated = false;
		_annotationId = annotationId;
		_noteSymbolResourceUrl = null;
		_noteText = null;
		_noteSymbolImage = null;
		_lastMovePoint = new Vector2D(0,0);
		_noteSymbolSize = null;
		_type = DrawType.DRAW;
		// Both timestamps start equal; loadFromObject overwrites them when the stored object has
		// them.
		_created = _modified = DateFormatter.format(AppContext.now(),"%d.%m.%Y %H:%M:%S");
		_bounds = new Rect2(new Vector2D(0,0),new Vector2D(0,0));
		_extruder = extruder;
		_position = new Vector2D(0,0);
		_strokes = new PropertyWriter();
		_currentStroke = -1;
	}

	// Recomputes the bounds from the active strokes or the note symbol and adds a margin around them.
	private void updateBoundsAndPosition() {
		// Starting from a zero-size box at the position means that, with no active strokes (a
		// note, or everything undone), the stroke branch leaves the box collapsed on the position
		// and its center unchanged.
		_bounds.set(_position.x,_position.y,0,0);
		if (_strokes!=null) {
			int strokeCount = getStrokeCount();
			boolean boundsInitialized = false;
			// Loops over getStrokeCount, so undone strokes are left out before finalizing; the
			// first stroke seeds the box and each later one is unioned in.
			for (int i=0; i<strokeCount; i++) {
				FreeHandDrawing fd = getStroke(i);
				if (!boundsInitialized) {
					_bounds.copyFrom(fd.bounds);
					boundsInitialized = true;
				} else
					_bounds.union(fd.bounds);
			}
			updatePosition();
		}
		
		// A note's box is centered on _position with 5 of padding per side, replacing any stroke
		// box; e.g. a 30x20 symbol at (100,100) gives x=80, y=85, w=40, h=30.
		if (_noteSymbolSize!=null) {
			_bounds.set(
				_position.x - _noteSymbolSize.x / 2.0 - 5, 
				_position.y - _noteSymbolSize.y / 2.0 - 5,
				_noteSymbolSize.x + 10,
				_noteSymbolSize.y + 10);
		}
		
		// Shifts the origin by -20 and enlarges by 40; with enlarge growing width and height this
		// adds 20 on each side, and the center, and so the position, stays the same.
		_bounds.offset(-20,-20);
		_bounds.enlarge(40,40);
	}
	
	private void updatePosition() {
		_position.copyFrom(_bounds.getCenter());
	}
	
	
	/**
	 * Expects "x,y"; any other part count is logged and leaves _position untouched, because the
	 * labeled break skips the assignment.
	 */
	private void parsePosition(String val) {
		if (val==null)
			return;
		split:{
			PropertyWriter l = StringUtil.split(val,",");
			if (l.length!=2) {
				Log.error("Annotation","error parsing position: "+l.length);
				break split;
			}
			double x = XmlUtil.parseLooseDouble((String)l.get(0));
			double y = XmlUtil.parseLooseDouble((String)l.get(1));
			_position.set(x,y);
		}
	}

	/**
	 * Expects "minx,miny,maxx,maxy" and stores origin plus size; e.g. "10,20,110,70" becomes
	 * (10,20) with size 100x50. getJson writes bounds in the same order.
	 */
	private void parseBounds(String val) {
		if (val==null)
			return;
		split:{
			PropertyWriter l = StringUtil.split(val,",");
			if (l.length!=4) {
				Log.error("Annotation","error parsing bounds: "+l.length);
				break split;
			}
			double minx = XmlUtil.parseLooseDouble((String)l.get(0));
			double miny = XmlUtil.parseLooseDouble((String)l.get(1));
			double maxx = XmlUtil.parseLooseDouble((String)l.get(2));
			double maxy = XmlUtil.parseLooseDouble((String)l.get(3));
			_bounds.set(minx,miny,maxx-minx,maxy-miny);
		}
	}

	/**
	 * type picks the tool (NOTE, DRAW, MOVE) and ev the phase. pageSize, fitToScreen and
	 * doublePageMode are used only to clamp drags.
	 */
	public final void handleEvent(int type,Vector2D pos,int ev,boolean fitToScreen,Vector2D pageSize,boolean doublePageMode) {
		if (type==DrawType.NOTE) {
			// Only phase 1 of a note placement sets the symbol URL; the other phases only
			// reposition the note.
			if (ev==1) {
				_noteSymbolResourceUrl = Application.getConfig().getAnnotationSymbolResourceUrl();
			}
			_type = DrawType.NOTE;
			// The note sits at the touch point plus the configured placement offset.
			_position.set(
				pos.x + Application.getConfig().getAnnotationConfigPlaceSymbolOffset().x,
				pos.y + Application.getConfig().getAnnotationConfigPlaceSymbolOffset().y);
			updateBoundsAndPosition();

			_lastUpdated = GL.getTime();
			_updated = true;

		} else if (type==DrawType.DRAW) {
			_type = DrawType.DRAW;
			if (ev==1) {
				// Closes the stroke still open, if any, before a new one starts.
				if (_currentStroke>=0)
					((FreeHandDrawing)_strokes.get(_currentStroke)).handleDrawEnd();
				FreeHandDrawing fd = new FreeHandDrawing(_extruder);
				fd.initialize(Application.getConfig().getAnnotationTool(),pos);
				// When strokes have been undone, the tail after _currentStroke is spliced away
				// before the push, so redo is no longer possible afterward.
				if (_currentStroke<_strokes.length-1) {
					_strokes.splice(_currentStroke+1,_strokes.length-_currentStroke);
				}
				// push returns the new length, so the new stroke's index is length-1; e.g. on an
				// empty list _currentStroke goes from -1 to 0.
				_currentStroke = _strokes.push(fd)-1;

				updateBoundsAndPosition();
				_lastUpdated = GL.getTime();
				_updated = true;
			} else if (ev==2) {
				if (_currentStroke<0) {
					Log.warn("Annotation","ignore touch move without current drawing");
					return;
				}
				FreeHandDrawing dr = (FreeHandDrawing)_strokes.get(_currentStroke);
				// Bounds and the update mark change only when handleDraw reports that the stroke
				// changed.
				if (dr.handleDraw(pos)) {
					updateBoundsAndPosition();
					_lastUpdated = GL.getTime();
					_updated = true;
				}
			} else if (ev==3) {
				if (_currentStroke<0) {
					Log.warn("Annotation","ignore touch move without current drawing");
					return;
				}
				((FreeHandDrawing)_strokes.get(_currentStroke)).handleDrawEnd();
				updateBoundsAndPosition();

				_lastUpdated = GL.getTime();
				_updated = true;
			} else {
				Log.error("Annotation","unsupported event "+ev);
			}
		} else if (type==DrawType.MOVE) {

			// Only phase 2 assigns the deltas; phases 1 and 3 just set or reset the drag start.
			double deltaX,deltaY;
			if (ev==1) {
				// For a note the start point has the placement offset taken off, so the first
				// delta includes that offset; e.g. offset (0,-40) and a press at (100,100) store
				// (100,140), and a move to (100,100) gives deltaY -40.
				if (_type==DrawType.NOTE) {
					_lastMovePoint.set(
						pos.x - Application.getConfig().getAnnotationConfigPlaceSymbolOffset().x,
						pos.y - Application.getConfig().getAnnotationConfigPlaceSymbolOffset().y);
				} else {
					_lastMovePoint.set(pos.x,pos.y);
				}
			} else if (ev==2) {
				// Without a recorded press the move is ignored; a press exactly at (0,0) is
				// treated the same way, since that is the sentinel.
				if (_lastMovePoint.x==0 && _lastMovePoint.y==0)
					return;
				deltaX = pos.x - _lastMovePoint.x;
				deltaY = pos.y - _lastMovePoint.y;

				// Later deltas are measured from the raw touch point, without the offset.
				_lastMovePoint.set(pos.x,pos.y);

				// keep the bounds within a margin around the page area
				if (_bounds.getTop()+deltaY<-40)
					deltaY = -40 - _bounds.getTop();
				// Clamps vertically so the top stays at or below -40 and the bottom at or above
				// pageSize.y+40; e.g. with height 800, bottom 830 and deltaY 20, 850 passes 840,
				// so deltaY becomes 10.
				if (_bounds.getBottom()+deltaY>pageSize.y+40)
					deltaY = pageSize.y+40 - _bounds.getBottom();
				// The horizontal range depends on the view: fit-to-screen double page allows [-40,
				// 2*width+40], fit-to-screen single page allows [-width-40, width+40], and
				// otherwise [-40, width+40].
				if (fitToScreen) {
					if (doublePageMode) {
						if (_bounds.getLeft()+deltaX<-40)
							deltaX = -40 - _bounds.getLeft();
						if (_bounds.getRight()+deltaX>pageSize.x*2+40)
							deltaX = pageSize.x*2+40 - _bounds.getRight();
					} else {
						if (_bounds.getLeft()+deltaX<-pageSize.x-40)
							deltaX = -pageSize.x-40 - _bounds.getLeft();
						if (_bounds.getRight()+deltaX>pageSize.x+40)
							deltaX = pageSize.x+40 - _bounds.getRight();

					}
				} else {
					if (_bounds.getLeft()+deltaX<-40)
						deltaX = -40 - _bounds.getLeft();
					if (_bounds.getRight()+deltaX>pageSize.x+40)
						deltaX = pageSize.x+40 - _bounds.getRight();
				}

				// Only drawings move their strokes; a note moves through its position and bounds
				// alone.
				if (_type==DrawType.DRAW) {
					if (_strokes!=null) {
						for (int i=0; i<_strokes.length; i++) {
							FreeHandDrawing dr = (FreeHandDrawing)_strokes.get(i);
							dr.move(deltaX,deltaY);
						}
					}
				}
				// Bounds and position are shifted by the clamped delta rather than recomputed, so
				// they stay consistent with the moved strokes.
				_bounds.offset(deltaX,deltaY);
				_position.translate(deltaX,deltaY);

				_lastUpdated = GL.getTime();
				_updated = true;
			} else if (ev==3) {
				_lastMovePoint.set(0,0);
			}
		} else {
			Log.error("Annotation","unsupported type "+type);
		}
	}

	/**
	 * Before finalizing only the active strokes count, e.g. 4 stored strokes with _currentStroke 1
	 * gives 2; after loading, every stored stroke counts.
	 */
	public final int getStrokeCount() {
		return _finalized ? _strokes.length : (_currentStroke+1);
	}

	public final boolean isDraw() {
		return _type==DrawType.DRAW;
	}

	public final boolean isNote() {
		return _type==DrawType.NOTE;
	}

	/**
	 * Produces {id: {created, modified, bounds, type, ...}}. A drawing adds a strokes array of
	 * color hex, thickness and data; a note adds symbolUrl, position and text. Null strings are
	 * written as empty strings.
	 */
	public final String getJson() {
		JsonObject jo;
		PropertyWriter ja = new PropertyWriter();
		for (int i=0, n=getStrokeCount(); i<n; i++) {
			FreeHandDrawing item = getStroke(i);
			jo = new JsonObject(new String[0],new Object[0],new String[0],new double[0]);
			ValueConverter.setField(jo,"color",item.color.toHex());
			ValueConverter.setFieldFloat(jo,"thickness",item.thickness);
			ValueConverter.setField(jo,"data",item.getData());
			ja.push(jo);
		}
		JsonObject node = new JsonObject(new String[0],new Object[0],new String[0],new double[0]);
		ValueConverter.setField(node,"created",orEmpty(_created));
		ValueConverter.setField(node,"modified",orEmpty(_modified));
		// Bounds are written as left,top,right,bottom truncated to int, the format parseBounds
		// reads back.
		String itemText = (int)_bounds.getLeft()+","+(int)_bounds.getTop()+","+(int)_bounds.getRight()+","+(int)_bounds.getBottom();
		ValueConverter.setField(node,"bounds",itemText);
		if (_type==DrawType.DRAW) {
			ValueConverter.setField(node,"type","draw");
			ValueConverter.setField(node,"strokes",ja);
		} else if (_type==DrawType.NOTE) {
			ValueConverter.setField(node,"type","note");
			ValueConverter.setField(node,"symbolUrl",orEmpty(_noteSymbolResourceUrl));
			itemText = (int)_position.x+","+(int)_position.y;
			ValueConverter.setField(node,"position",itemText);
			ValueConverter.setField(node,"text",orEmpty(_noteText));
		} else {
			Log.error("Annotation","unsupported annotation type "+_type);
			// For an unknown type it returns null and leaves _updated set.
			return null;
		}
		// Serializing counts as saving, so the dirty mark is cleared here.
		_updated = false;
		JsonObject root = new JsonObject(new String[0],new Object[0],new String[0],new double[0]);
		// The root object holds a single key, the annotation id.
		BaseModel.putField(root,_annotationId,node);
		JsonWriter jw = new JsonWriter(null,ValueConverter.asString(null));
		jw.write("",root);
		return jw.buffer.toString();
	}

	public final int getCenterX() {
		return (int)_position.x;
	}

	public final int getCenterY() {
		return (int)_position.y;
	}

	public final boolean isValid() {
		return !_parseError;
	}


	/**
	 * A null argument returns at once and leaves _finalized and every other field unchanged.
	 */
	public final void loadFromObject(Object json) {
		if (json==null)
			return;

		boolean validDraw = false;
		// A missing, null or unknown type marks the parse as failed and finalizes before any other
		// field is read.
		if (!BaseModel.hasField(json,"type")) {
			_parseError = true;
			_finalized = true;
			Log.error("Annotation","unable to parse object - type missing");
			return;
		}
		String parseType = ValueConverter.asString(ValueConverter.field(json,"type",false));
		if (parseType==null) {
			_parseError = true;
			_finalized = true;
			Log.error("Annotation","unable to parse object - type missing");
			return;
		} else if (ValueConverter.stringEquals(parseType,"draw")) {
			_type = DrawType.DRAW;
		} else if (ValueConverter.stringEquals(parseType,"note")) {
			_type = DrawType.NOTE;
		} else {
			_parseError = true;
			_finalized = true;
			Log.error("Annotation","unable to parse object - type unknown");
			return;
		}
		// Each optional field overwrites the current value only when it is present.
		if (BaseModel.hasField(json,"created"))
			_created = ValueConverter.asString(ValueConverter.field(json,"created",false));
		if (BaseModel.hasField(json,"modified"))
			_modified = ValueConverter.asString(ValueConverter.field(json,"modified",false));
		if (BaseModel.hasField(json,"bounds"))
			parseBounds(ValueConverter.asString(ValueConverter.field(json,"bounds",false)));
		if (BaseModel.hasField(json,"position")) {
			parsePosition(ValueConverter.asString(ValueConverter.field(json,"position",false)));
		}
		if (BaseModel.hasField(json,"symbolUrl"))
			_noteSymbolResourceUrl = ValueConverter.asString(ValueConverter.field(json,"symbolUrl",false));
		if (BaseModel.hasField(json,"text"))
			_noteText = ValueConverter.asString(ValueConverter.field(json,"text",false));


		// Loaded strokes are appended to _strokes and _currentStroke counts them from -1, so it
		// ends at the number loaded minus one; the cast assumes the field holds an array.
		if (BaseModel.hasField(json,"strokes")) {
			_currentStroke = -1;
			PropertyWriter ja = (PropertyWriter)ValueConverter.field(json,"strokes",false);
			for (int i=0; i<ja.length; i++) {
				Object tempImage = ja.get(i);
				FreeHandDrawing dr = new FreeHandDrawing(_extruder);
				dr.loadFromObject(tempImage);
				_strokes.push(dr);
				_currentStroke++;
				validDraw = true;
			}
			// _finalized is still false here, so the recomputation uses _currentStroke+1 strokes
			// and replaces any parsed bounds and position with the strokes' box and its center.
			updateBoundsAndPosition();
		}

		// A note needs a symbol URL and a drawing needs at least one stroke; a failure here sets
		// _parseError, but the annotation is still finalized below.
		if (_type==DrawType.NOTE && _noteSymbolResourceUrl==null) {
			Log.error("Annotation","error parsing annotation note - no symbolUrl");
			_parseError = true;
		}
		if (_type==DrawType.DRAW && !validDraw) {
			Log.error("Annotation","error parsing annotation draw - no strokes");
			_parseError = true;
		}

		// Loaded data counts as saved, and finalizing turns off undo/redo.
		_updated = false;
		_finalized = true;
	}


	/**
	 * Shifts bounds, position and every stored stroke horizontally by moveX, with no clamping, and
	 * marks the annotation updated.
	 */
	public final void move(double moveX) {
		_bounds.offset(moveX,0);
		_position.translate(moveX,0);
		if (_strokes!=null) {
			for (int i=0; i<_strokes.length; i++) {
				FreeHandDrawing dr = (FreeHandDrawing)_strokes.get(i);
				dr.move(moveX,0);
			}
		}

		_lastUpdated = GL.getTime();
		_updated = true;
		Log.debug("Annotation","move by "+ValueConverter.asString(moveX));
	}


	public final boolean containsPoint(Vector2D pos) {
		return _bounds.contains(pos);
	}

	/**
	 * True only before finalizing and when at least one undone stroke lies past _currentStroke.
	 */
	public final boolean isAnnotationRedoPossible() {
		return !_finalized && _strokes.length>0 && _currentStroke<_strokes.length-1;
	}

	/**
	 * True only before finalizing and while a stroke is active; repeated undo can bring
	 * _currentStroke down to -1.
	 */
	public final boolean isAnnotationUndoPossible() {
		return !_finalized && _strokes.length>0 && _currentStroke>=0;
	}

	/**
	 * Stores a copy of the size and rebuilds the note box around _position; for a drawing it only
	 * logs.
	 */
	public final void setNoteImageSize(Vector2D size) {
		if (_type==DrawType.NOTE) {
			_noteSymbolSize = new Vector2D(size.x,size.y);
			updateBoundsAndPosition();
			_updated = true;
		} else {
			Log.error("Annotation","setNoteSize invalid state");
		}
	}

	public final boolean wasUpdatedSince(int counter) {
		return _lastUpdated>=counter;
	}


	/**
	 * A negative index returns null without logging; an index at or past the list length logs and
	 * returns null. Undone strokes past _currentStroke are still returned.
	 */
	public final FreeHandDrawing getStroke(int idx) {
		if (idx<0)
			return null;
		if (idx>=_strokes.length) {
			Log.error("AnnotationModel","getDrawing error "+idx+" > "+_currentStroke);
			return null;
		}
		return (FreeHandDrawing)_strokes.get(idx);
	}

	public final void setAnnotationId(String id) {
		_annotationId = id;
		_updated = true;
		_lastUpdated = GL.getTime();
	}

	/**
	 * Moving _currentStroke changes getStrokeCount, so the bounds are rebuilt to include the
	 * restored stroke.
	 */
	public final void redoLastAnnotationStroke() {
		if (isAnnotationRedoPossible()) {
			_currentStroke++;
			updateBoundsAndPosition();
			_lastUpdated = GL.getTime();
			_updated = true;
			Log.info("Annotation","REDO: "+_currentStroke+" / "+_strokes.length);
		} else {
			Log.error("Annotation","illegal call to redo");
		}
	}

	@Override
	public String toString() {
		String item;
		if (_type==DrawType.DRAW) {
			item = _currentStroke<0 ? "none active" : "# "+_currentStroke+" is active";
			return "Annotation of type DRAW with "+_strokes.length+" strokes - "+item;
		} else if (_type==DrawType.NOTE) {
			return "Annotation of type NOTE with symbol "+_noteSymbolResourceUrl+" at position "+(XmlUtil.stringOf(_position));
		} else {
			return "Annotation of unknown type "+_type;
		}
	}

	/**
	 * Stores null as an empty string; it sets neither _updated nor _lastUpdated, so a text change
	 * alone does not mark the annotation dirty.
	 */
	public final void updateNoteText(String text) {
		_noteText = (text==null) ? "" : text;
	}

	/**
	 * Bounds are rebuilt without the undone stroke; at -1 they shrink to the margin box around the
	 * position.
	 */
	public final void undoLastAnnotationStroke() {
		if (isAnnotationUndoPossible()) {
			_currentStroke--;
			updateBoundsAndPosition();
			_lastUpdated = GL.getTime();
			_updated = true;
			Log.info("Annotation","UNDO: "+_currentStroke+" / "+_strokes.length);
		} else {
			Log.error("Annotation","illegal call to undo");
		}
	}

	/**
	 * Only the three int fields are handled here, with the double truncated; every other key, and
	 * a null key, goes to the superclass.
	 */
	@Override
	public final double setNumberProperty(String key,double val,boolean self) {
		if (key==null) return super.setNumberProperty(key, val, self);
		switch (key) {
			case "_lastUpdated" -> _lastUpdated = (int)val;
			case "_type" -> _type = (int)val;
			case "_currentStroke" -> _currentStroke = (int)val;
			default -> {
				return super.setNumberProperty(key, val, self);
			}
		}
		return val;
	}

	/**
	 * Assigns the field of the same name, replacing object fields such as _bounds or _strokes by
	 * reference; a value of the wrong class raises ClassCastException at the cast.
	 */
	@Override
	public final Object setProperty(String key,Object val,boolean self) {
		if (key==null) return super.setProperty(key, val, self);
		switch (key) {
			case "_updated" -> _updated = ValueConverter.toBool((Boolean)val);
			case "_parseError" -> _parseError = ValueConverter.toBool((Boolean)val);
			case "_noteSymbolResourceUrl" -> _noteSymbolResourceUrl = ValueConverter.asString(val);
			case "_noteText" -> _noteText = ValueConverter.asString(val);
			case "_lastMovePoint" -> _lastMovePoint = (Vector2D)val;
			case "_noteSymbolSize" -> _noteSymbolSize = (Vector2D)val;
			case "_noteSymbolImage" -> _noteSymbolImage = (PageImage)val;
			case "_lastUpdated" -> _lastUpdated = ValueConverter.toInt(val);
			case "_created" -> _created = ValueConverter.asString(val);
			case "_modified" -> _modified = ValueConverter.asString(val);
			case "_bounds" -> _bounds = (Rect2)val;
			case "_extruder" -> _extruder = (StrokeBuilder)val;
			case "_position" -> _position = (Vector2D)val;
			case "_strokes" -> _strokes = (PropertyWriter)val;
			case "_currentStroke" -> _currentStroke = ValueConverter.toInt(val);
			case "_type" -> _type = ValueConverter.toInt(val);
			case "_annotationId" -> _annotationId = ValueConverter.asString(val);
			case "_finalized" -> _finalized = ValueConverter.toBool((Boolean)val);
			default -> {
				return super.setProperty(key, val, self);
			}
		}
		return val;
	}

	/**
	 * Field names return the current values and method names return BoundMethod wrappers;
	 * unmatched keys fall through to the superclass.
	 */
	@Override
	public final Object getProperty(String key,boolean isSet,boolean fatal,boolean self) {
		if (key==null) return super.getProperty(key, isSet, fatal, self);
		switch (key) {
			case "_updated" -> { return _updated; }
			case "_parseError" -> { return _parseError; }
			case "_noteSymbolResourceUrl" -> { return _noteSymbolResourceUrl; }
			case "_noteText" -> { return _noteText; }
			case "_lastMovePoint" -> { return _lastMovePoint; }
			case "_noteSymbolSize" -> { return _noteSymbolSize; }
			case "_noteSymbolImage" -> { return _noteSymbolImage; }
			case "_lastUpdated" -> { return _lastUpdated; }
			case "_created" -> { return _created; }
			case "_modified" -> { return _modified; }
			case "_bounds" -> { return _bounds; }
			case "_extruder" -> { return _extruder; }
			case "_position" -> { return _position; }
			case "_strokes" -> { return _strokes; }
			case "_currentStroke" -> { return _currentStroke; }
			case "_type" -> { return _type; }
			case "_annotationId" -> { return _annotationId; }
			case "_finalized" -> { return _finalized; }
			case "isUpdated" -> { return new BoundMethod(this, "isUpdated"); }
			case "loadFromObject" -> { return new BoundMethod(this, "loadFromObject"); }
			case "containsPoint" -> { return new BoundMethod(this, "containsPoint"); }
			case "isAnnotationRedoPossible" -> { return new BoundMethod(this, "isAnnotationRedoPossible"); }
			case "isAnnotationUndoPossible" -> { return new BoundMethod(this, "isAnnotationUndoPossible"); }
			case "setNoteImageSize" -> { return new BoundMethod(this, "setNoteImageSize"); }
			case "wasUpdatedSince" -> { return new BoundMethod(this, "wasUpdatedSince"); }
			case "getStroke" -> { return new BoundMethod(this, "getStroke"); }
			case "updatePosition" -> { return new BoundMethod(this, "updatePosition"); }
			case "updateBoundsAndPosition" -> { return new BoundMethod(this, "updateBoundsAndPosition"); }
			case "parsePosition" -> { return new BoundMethod(this, "parsePosition"); }
			case "parseBounds" -> { return new BoundMethod(this, "parseBounds"); }
			case "handleEvent" -> { return new BoundMethod(this, "handleEvent"); }
			case "getStrokeCount" -> { return new BoundMethod(this, "getStrokeCount"); }
			case "isDraw" -> { return new BoundMethod(this, "isDraw"); }
			case "isNote" -> { return new BoundMethod(this, "isNote"); }
			case "getJson" -> { return new BoundMethod(this, "getJson"); }
			case "getCenterX" -> { return new BoundMethod(this, "getCenterX"); }
			case "getCenterY" -> { return new BoundMethod(this, "getCenterY"); }
			case "isValid" -> { return new BoundMethod(this, "isValid"); }
			case "move" -> { return new BoundMethod(this, "move"); }
			case "redoLastAnnotationStroke" -> { return new BoundMethod(this, "redoLastAnnotationStroke"); }
			case "toString" -> { return new BoundMethod(this, "toString"); }
			case "updateNoteText" -> { return new BoundMethod(this, "updateNoteText"); }
			case "undoLastAnnotationStroke" -> { return new BoundMethod(this, "undoLastAnnotationStroke"); }
			case "setAnnotationId" -> { return new BoundMethod(this, "setAnnotationId"); }
			case "getAnnotationId" -> { return new BoundMethod(this, "getAnnotationId"); }
			case "getType" -> { return new BoundMethod(this, "getType"); }
			case "getBounds" -> { return new BoundMethod(this, "getBounds"); }
			case "getPosition" -> { return new BoundMethod(this, "getPosition"); }
			case "getNoteSymbolResourceUrl" -> { return new BoundMethod(this, "getNoteSymbolResourceUrl"); }
			case "nn" -> { return new BoundMethod(this, "nn"); }
			case "setSaved" -> { return new BoundMethod(this, "setSaved"); }
		}
		return super.getProperty(key, isSet, fatal, self);
	}

	@Override
	public final double getNumberProperty(String key,boolean isSet,boolean self) {
		if (key==null) return super.getNumberProperty(key, isSet, self);
		switch (key) {
			case "_lastUpdated" -> { return _lastUpdated; }
			case "_type" -> { return _type; }
			case "_currentStroke" -> { return _currentStroke; }
		}
		return super.getNumberProperty(key, isSet, self);
	}

	/**
	 * The first switch returns values directly; the second runs void methods and clears ex so they
	 * return null; any other key goes to the superclass.
	 */
	@Override
	public final Object invokeMethod(String key,Object[]params) {
		if (key==null) return super.invokeMethod(key, params);
		boolean ex = true;
		switch (key) {
			case "isUpdated" -> { return _updated; }
			case "isAnnotationRedoPossible" -> { return isAnnotationRedoPossible(); }
			case "isAnnotationUndoPossible" -> { return isAnnotationUndoPossible(); }
			case "containsPoint" -> { return containsPoint((Vector2D)params[0]); }
			case "wasUpdatedSince" -> { return wasUpdatedSince(ValueConverter.toInt(params[0])); }
			case "getStroke" -> { return getStroke(ValueConverter.toInt(params[0])); }
			case "isDraw" -> { return isDraw(); }
			case "isNote" -> { return isNote(); }
			case "getJson" -> { return getJson(); }
			case "getCenterX" -> { return getCenterX(); }
			case "getCenterY" -> { return getCenterY(); }
			case "isValid" -> { return isValid(); }
			case "toString" -> { return toString(); }
			case "getStrokeCount" -> { return getStrokeCount(); }
			case "getAnnotationId" -> { return _annotationId; }
			case "getType" -> { return _type; }
			case "getBounds" -> { return _bounds; }
			case "getPosition" -> { return _position; }
			case "getNoteSymbolResourceUrl" -> { return _noteSymbolResourceUrl; }
			// Returns the argument as a string, with null turned into an empty string.
			case "nn" -> { return orEmpty(ValueConverter.asString(params[0])); }
		}
		switch (key) {
			case "updatePosition" -> {
				updatePosition();
				ex = false;
			}
			case "parsePosition" -> {
				parsePosition(ValueConverter.asString(params[0]));
				ex = false;
			}
			case "parseBounds" -> {
				parseBounds(ValueConverter.asString(params[0]));
				ex = false;
			}
			case "handleEvent" -> {
				handleEvent(ValueConverter.toInt(params[0]),(Vector2D)params[1],ValueConverter.toInt(params[2]),ValueConverter.toBool((Boolean)params[3]),(Vector2D)params[4],ValueConverter.toBool((Boolean)params[5]));
				ex = false;
			}
			case "loadFromObject" -> {
				loadFromObject(params[0]);
				ex = false;
			}
			case "move" -> {
				move(ValueConverter.toDouble(params[0]));
				ex = false;
			}
			case "redoLastAnnotationStroke" -> {
				redoLastAnnotationStroke();
				ex = false;
			}
			case "updateBoundsAndPosition" -> {
				updateBoundsAndPosition();
				ex = false;
			}
			case "setNoteImageSize" -> {
				setNoteImageSize((Vector2D)params[0]);
				ex = false;
			}
			case "undoLastAnnotationStroke" -> {
				undoLastAnnotationStroke();
				ex = false;
			}
			case "updateNoteText" -> {
				updateNoteText(ValueConverter.asString(params[0]));
				ex = false;
			}
			case "setAnnotationId" -> {
				setAnnotationId(ValueConverter.asString(params[0]));
				ex = false;
			}
			// Marks the annotation as saved without serializing it.
			case "setSaved" -> {
				_updated = false;
				ex = false;
			}
		}
		return !ex?null:super.invokeMethod(key,params);
	}

	/**
	 * Lists every field name for state writing; the names must match the cases in getProperty and
	 * setProperty for the state to round-trip.
	 */
	@Override
	public final void writeState(PropertyWriter props) {
		props.push("_finalized");
		props.push("_parseError");
		props.push("_position");
		props.push("_extruder");
		props.push("_lastUpdated");
		props.push("_noteSymbolSize");
		props.push("_noteSymbolImage");
		props.push("_noteText");
		props.push("_noteSymbolResourceUrl");
		props.push("_lastMovePoint");
		props.push("_updated");
		props.push("_bounds");
		props.push("_modified");
		props.push("_created");
		props.push("_currentStroke");
		props.push("_strokes");
		props.push("_type");
		props.push("_annotationId");
		super.writeState(props);
	}


	private static String orEmpty(String val) {
		return val == null ? "" : val;
	}

}
