/*
 * Draws one named region from a texture atlas for a BaseObject, the atlas given either by name and
 * loaded through RenderUtils, or as an already loaded TextureAtlas. The private enum records which
 * constructor ran, so initialize knows which lookup to use. The name-based constructor calls
 * initialize itself, while the atlas-based one leaves that call to the owner. A region that can't
 * be found is logged, and draw then skips it.
 */
package com.soldatix.seven.engine.graphiccontainers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.RenderUtils;

public class RegionContainer extends GraphicContainer {

    private final String regionName;
    /**
     * Decides the lookup path in initialize; atlasName is only set for RegionParams and atlas only
     * for Atlas.
     */
    private final RegionContainerType containerType;

    private String atlasName;
    private TextureAtlas atlas;

    private TextureRegion textureRegion;

    public RegionContainer(String atlasName, String regionName, BaseObject managedObject) {
        super(managedObject);
        this.atlasName = atlasName;
        this.regionName = regionName;
        containerType = RegionContainerType.RegionParams;
        initialize();
    }

    public RegionContainer(TextureAtlas atlas, String regionName, BaseObject managedObject) {
        super(managedObject);
        this.atlas = atlas;
        this.regionName = regionName;
        containerType = RegionContainerType.Atlas;
    }

    @Override
    public void initialize() {
        switch (containerType) {
            case RegionParams:
                textureRegion = RenderUtils.loadTextureRegion(atlasName, regionName);
                break;
            case Atlas:
                textureRegion = atlas.findRegion(regionName);
                break;
        }
        // A missing region is only logged, not thrown, so the container stays usable and draw
        // simply paints nothing.
        if (textureRegion == null) {
            Gdx.app.error("RegionContainer", "Can't initialize texture region with name: " + regionName);
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (textureRegion != null) {
            drawRegion(batch, textureRegion);
        }
    }

    @Override
    public void dispose() {
        // nothing is owned here, so nothing is disposed
    }

    private enum RegionContainerType {
        Atlas,
        RegionParams
    }
}
