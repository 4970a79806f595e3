package torriVik;

/**
 * Empty class with no members.
 */
public class Class_Import {
    
}
