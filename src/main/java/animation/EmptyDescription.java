/*
 * Adds nothing to BaseModel; ImageDescription.createResource hands one to each SinglePageImage.
 */
package animation;

public final class EmptyDescription extends BaseModel {
}
