/*
 * Keeps a backface flag and two three-element int arrays and exposes them through the name-based
 * BaseModel property calls under "is_backface", "vertex_index" and "edge_index". Any other name,
 * and a null name, goes to the superclass. writeState lists the same three keys before the
 * superclass adds its own.
 */
package animation;


public final class MeshIndexData extends BaseModel
{
	public int backfaceFlag;
	
	public int[] vertexIndex;
	public int[] edgeIndex;
	
	public MeshIndexData()
	{
		// Both arrays start as three zeros, so getProperty returns an array even before any
		// setProperty call replaces them.
		this.vertexIndex = new int[3];
		this.edgeIndex   = new int[3];
		
	}
	
	
	@Override
	public double setNumberProperty(String name,double value ,boolean byHash ){
		
		if( name == null )
		{
			return super.setNumberProperty(name,value ,byHash);
		}
		
		switch(name){
			
			case "is_backface":
				
				// The cast truncates, so 1.9 is stored as 1, while the method still returns the
				// unconverted 1.9 to the caller.
				this.backfaceFlag = (int) value;
				return value;
					
				
			default:
				return super.setNumberProperty(name,value ,byHash);
			
		}
	}
	
	@Override
	public Object setProperty(String name,Object value ,boolean byHash ){
		
		if( name == null )
		{
			return super.setProperty(name,value ,byHash);
		}
		
		switch(name){
			
			case "vertex_index":
				// The caller's array reference is kept as is, so later writes to that array show
				// through here; a value that is not an int[] throws ClassCastException.
				this.vertexIndex = (int[]) value;
				break;
	
			case "edge_index":
				this.edgeIndex = (int[]) value;
				break;
				
			case "is_backface":
				
				this.backfaceFlag = ValueConverter.toInt(value);
				break;
	
	
			default:
				
				return super.setProperty(name,value ,byHash);
		}
	
		// Each handled key returns the passed value itself; only unknown keys use the superclass's
		// return value.
		return value;
	}
	
	@Override
	public Object getProperty(String name,
			boolean lenient
			,boolean addRef,
			boolean acquire){
		
		if( name == null )
		{
			return super.getProperty(name,lenient ,addRef,acquire);
		}
		
		switch(name){
			
			case "vertex_index":
				
				return this.vertexIndex;
				
				
			case "edge_index":
				
				return this.edgeIndex;

			case "is_backface":
				// The int is returned boxed as an Integer, unlike getNumberProperty, which widens
				// it to double.
				return this.backfaceFlag;
	
	
			default:
				
				return super.getProperty(name,lenient ,addRef,acquire);
		}
	}
	
	@Override
	public double getNumberProperty(String name,boolean lenient,boolean acquire){
		
		if( name == null )
		{
			return super.getNumberProperty(name,lenient ,acquire);
		}
		
		switch(name){
			
			case "is_backface":
				
				return this.backfaceFlag;
	
			default:
				return super.getNumberProperty(name,lenient ,acquire);
		}
	}
	
	

	@Override
	public void writeState(PropertyWriter classFrame)
	{	
		classFrame.addProperty("edge_index");
		classFrame.addProperty("vertex_index");
		classFrame.addProperty("is_backface");

		
		super.writeState(classFrame);
	}
}
