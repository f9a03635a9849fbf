/*
 * Keeps one shared list of AnimationResource objects that draw into offscreen frame buffers, and
 * drives them in bulk. Resources join through register and leave through unregister.
 * updateFrameBuffer then asks each one, in list order, to refresh its buffer with the shared
 * shader pipeline. shutdown unloads each one and starts a new empty list. The same operations,
 * plus the debug counter and the list itself, can also be read, set and called by name through the
 * BaseModel overrides.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class OffscreenRenderer extends BaseModel {
  /**
   * Created on the first getInstance call and returned by every later call.
   */
  private static OffscreenRenderer instance;
  private int debugCounter = 0;
  /**
   * Used as an ordered list of resources despite its type: register appends through push, and both
   * loops cast each entry back to AnimationResource.
   */
  private PropertyWriter list = new PropertyWriter();

  public static OffscreenRenderer getInstance() {
    if (instance == null) {
      instance = new OffscreenRenderer();
    }
    return instance;
  }

  public final void register(AnimationResource resource) {
    Log.debug("OffscreenRendering", "register " + XmlUtil.stringOf(resource));
    this.list.push(resource);
  }

  public final void unregister(AnimationResource resource) {
    this.list.remove(resource);
  }

  public final void shutdown(GL gl) {
    Log.debug("OffscreenRendering", "shutdown of " + this.list.length);
    // Replacing the list after the loop drops every registration in one step, so resources must
    // register again before the next updateFrameBuffer reaches them.
    PropertyWriter queue = this.list;
    for (int i = 0; i < queue.length; i++) {
      AnimationResource anim = (AnimationResource)queue.get(i);
      anim.unload(gl);
    }
    this.list = new PropertyWriter();
  }

  public final void updateFrameBuffer(GL gl, ShaderPipeline shaders) {
    // Two GL capabilities are switched on for the whole batch and switched off afterwards in
    // reverse order, so each resource draws with them set and later drawing starts without them.
    gl.glEnable(3042);
    gl.glEnable(3089);
    PropertyWriter queue = this.list;
    for (int i = 0; i < queue.length; i++) {
      AnimationResource anim = (AnimationResource)queue.get(i);
      anim.updateFrameBuffer(gl, shaders);
    }
    gl.glDisable(3089);
    gl.glDisable(3042);
  }

  @Override
  public final double setNumberProperty(String s, double v, boolean strict) {
    if (s != null && s.equals("_debugCounter")) {
      // The double is truncated toward zero, so 2.9 stores 2 and -2.9 stores -2.
      this.debugCounter = (int)v;
      return v;
    }
    return super.setNumberProperty(s, v, strict);
  }

  @Override
  public final Object setProperty(String s, Object v, boolean strict) {
    if (s != null) {
      switch (s) {
        case "_debugCounter":
          this.debugCounter = ValueConverter.toInt(v);
          return v;
        case "_list":
          this.list = (PropertyWriter)v;
          return v;
      }
    }
    return super.setProperty(s, v, strict);
  }

  @Override
  public final Object getProperty(String s, boolean method, boolean field, boolean onlyPublic) {
    if (s != null) {
      switch (s) {
        case "updateFrameBuffer":
          return new BoundMethod(this, "updateFrameBuffer");
        case "register":
          return new BoundMethod(this, "register");
        case "_debugCounter":
          return Integer.valueOf(this.debugCounter);
        case "shutdown":
          return new BoundMethod(this, "shutdown");
        case "_list":
          return this.list;
        case "unregister":
          return new BoundMethod(this, "unregister");
        case "stopThreads":
          return new BoundMethod(this, "stopThreads");
      }
    }
    return super.getProperty(s, method, field, onlyPublic);
  }

  @Override
  public final double getNumberProperty(String s, boolean method, boolean onlyPublic) {
    if (s != null && s.equals("_debugCounter")) {
      return this.debugCounter;
    }
    return super.getNumberProperty(s, method, onlyPublic);
  }

  // Dispatches reflective calls by method name; unknown names go to the superclass
  @Override
  public final Object invokeMethod(String s, Object[] args) {
    boolean baseInvocation = true;
    if (s != null) {
      switch (s) {
        case "updateFrameBuffer":
          updateFrameBuffer((GL)args[0], (ShaderPipeline)args[1]);
          baseInvocation = false;
          break;
        case "register":
          register((AnimationResource)args[0]);
          baseInvocation = false;
          break;
        case "shutdown":
          shutdown((GL)args[0]);
          baseInvocation = false;
          break;
        case "unregister":
          unregister((AnimationResource)args[0]);
          baseInvocation = false;
          break;
        case "stopThreads":
          // nothing to stop
          baseInvocation = false;
          break;
      }
    }
    // Each handled name returns null after its call; any other name goes to the superclass.
    return baseInvocation ? super.invokeMethod(s, args) : null;
  }

  @Override
  public final void writeState(PropertyWriter queue) {
    // Lists the two fields this class persists, ahead of the superclass call.
    queue.push("_debugCounter");
    queue.push("_list");
    super.writeState(queue);
  }
}
