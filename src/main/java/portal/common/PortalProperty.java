/*
 * Loads portal.properties from the classpath root once, in a static initializer, and serves its
 * values by key through get. If the resource is missing or cannot be read, the stack trace is
 * printed and properties is left as an empty, non-null object.
 */
package portal.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

import portal.common.util.StringUtil;

public class PortalProperty {
    private static Logger log = Logger.getLogger(PortalProperty.class);
    private static Properties properties = null;
    
    static{
        init();
    }
    
    protected static void init(){
        String pathHeader = "file:/";
        String propertyPath = "";
        log.debug(propertyPath);
        
        propertyPath = StringUtil.isNull(propertyPath);
        
        if(propertyPath.indexOf(pathHeader)==0){
            propertyPath = propertyPath.substring(pathHeader.length());
        }
        
        InputStream is = null;
        
        try {
            is = PortalProperty.class.getResourceAsStream("/portal.properties");                          
            properties = new Properties();
            // When the stream is null or unreadable, load throws and the catch below swallows it,
            // leaving properties empty.
            properties.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static String get(String key){
        // The lazy init runs only while properties is null; after a failed load it is already an
        // empty object, so get returns null for every key and does not retry.
        if(properties==null){
            init();
        }
        return properties.getProperty(key);
    }
}
