package style7.tangrampuzzle7;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix for Robolectric's asset listing, registered in robolectric.properties: it lists the
 * files of sub-folders by their paths ("cat_0/square.tm7") where Android lists the folders
 * ("cat_0"); only the first part of each name is kept.
 */
@Implements( AssetManager.class )
public class AssetFolderShadow extends ShadowArscAssetManager14
{
    @Implementation
    protected static String[] nativeList( long pointer, String path ) throws IOException
    {
        // A folder with several files yields its name once per file; the set keeps one copy in the
        // order first seen.
        Set<String> names = new LinkedHashSet<String>();
        for( String name : ShadowArscAssetManager14.nativeList( pointer, path ) )
            names.add( name.split( "/" )[ 0 ] );
        return names.toArray( new String[ 0 ] );
    }
}
