/*
 * Checked exception whose message always starts with a fixed RequiredMoreDataException prefix,
 * followed by a default or caller text.
 */
package portal.common;

public class RequiredMoreDataException extends Exception {
    public RequiredMoreDataException(){
        super("RequiredMoreDataException : Need more require data.");
    }
    
    public RequiredMoreDataException(String msg){
        super("RequiredMoreDataException :: "+msg);
    }
    
    @Override
    public String getMessage(){
        return super.getMessage();
    }
}
