package pl.zenteno.pogoda;

/**
 * The outcome of a comparison. ACTIVE stands for equal (0), LESS for -1 and GREATER for 1.
 */
public abstract class ComparisonResult {

  public static final ComparisonResult ACTIVE = new ComparisonResult() {
    @Override public int intValue() {
      return 0;
    }
    
    // Only the sign of the value counts. For example, -5 gives LESS and 7 gives GREATER.
    public ComparisonResult resultOf(int value) {
    	return (value < 0) ? ComparisonResult.less() : 
    		((value > 0) ? ComparisonResult.greater() : 
    			ComparisonResult.active());
    }
    
    // This is an unchecked compareTo. Mismatched operand types throw ClassCastException.
    @Override public ComparisonResult compare(Comparable<?> left, Comparable<?> right) {
      return resultOf(((Comparable) left).compareTo(right));
    }
  };
  public static final ComparisonResult LESS = new Constant(-1);
  public static final ComparisonResult GREATER = new Constant(1);
  
  public ComparisonResult() {}
  
  public static ComparisonResult less() {
	  return ComparisonResult.LESS;
  }
  
  public static ComparisonResult greater() {
	  return ComparisonResult.GREATER;
  }
  
  public static ComparisonResult active() {
	  return ComparisonResult.ACTIVE;
  }

  /**
   * Get result of comparison as int.
   * 
   * @return result
   */
  public abstract int intValue();

  public static ComparisonResult activeInstance() {
	  return ACTIVE;
  }
  
  /**
   * Compares the given values and yields the {@link ComparisonResult}
   * that represents the outcome.
   * 
   * @param left left hand of comparison
   * @param right right hand of comparison
   * @return comparison result
   */
  public abstract ComparisonResult compare(Comparable<?> left, Comparable<?> right);
  
  /**
   * A result that has already been decided. compare returns this instance whatever the arguments,
   * so it never changes.
   */
  public static final class Constant extends ComparisonResult {
    public final int value;
    
    public Constant(int value) {
      this.value = value;
    }
    
    @Override public int intValue() {
      return value;
    }
    
    @Override public ComparisonResult compare(Comparable<?> left, Comparable<?> right) {
      return this;
    }
  }
}
