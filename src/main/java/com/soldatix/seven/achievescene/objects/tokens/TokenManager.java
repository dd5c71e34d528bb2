/*
 * Keeps four separate sets of overlay tokens for achievement items and draws them in one pass. The
 * sets are disabled, purchasable, suggestion-locked and social-locked. Callers add or remove a
 * token by passing the item itself. Each add creates a token only if that list has none for the
 * same item object, and each remove is a no-op when nothing matches. The texture regions are
 * looked up once in the constructor. draw then renders every list with its own region, and each
 * list is painted over the ones drawn before it.
 */
package com.soldatix.seven.achievescene.objects.tokens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.soldatix.seven.achievescene.objects.AchieveItem;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.utils.TextureProvider;

import java.util.ArrayList;
import java.util.List;

public class TokenManager implements Drawable {
    private final List<DisabledToken> disabledTokens = new ArrayList<DisabledToken>();
    private final List<PurchasableToken> purchasableTokens = new ArrayList<PurchasableToken>();
    /**
     * Suggestion and social locks share the LockedToken type and differ only in the list they sit
     * in and the region drawn for them.
     */
    private final List<LockedToken> suggestionTokens = new ArrayList<LockedToken>();
    private final List<LockedToken> socialTokens = new ArrayList<LockedToken>();

    private final TextureRegion disabledRegion;
    private final TextureRegion purchasableRegion;
    private final TextureRegion suggestionRegion;
    private final TextureRegion socialRegion;

    public TokenManager() {
        // The atlas is fetched by path from the shared texture provider, so it has to be available
        // there before a TokenManager is built.
        TextureAtlas atlas = TextureProvider.getInstance().getAssets().get("atlases/cards_tokens.atlas");
        disabledRegion = atlas.findRegion("token_disabled");
        purchasableRegion = atlas.findRegion("token_purchasable");
        suggestionRegion = atlas.findRegion("token_suggestion");
        socialRegion = atlas.findRegion("token_social");

        reloadGraphics();
    }

    // Disabled token
    // ---
    public void addDisabled(AchieveItem item) {
        // A second add for the same item is ignored, so each item has at most one token per list.
        // Adding the same item to the other lists is still allowed.
        if (findDisabledToken(item) == null) {
            this.disabledTokens.add(new DisabledToken(item));
        }
    }

    public void removeDisabled(AchieveItem item) {
        // Removing an item that has no token leaves the list unchanged.
        DisabledToken token = findDisabledToken(item);
        if (token != null) {
            disabledTokens.remove(token);
        }
    }

    private DisabledToken findDisabledToken(AchieveItem item) {
        for(DisabledToken it : disabledTokens) {
            // Matches by reference (==), so only the same AchieveItem instance matches, not merely
            // an equal one.
            if (it.getItem() == item) return it;
        }
        return null;
    }

    // Purchasable token
    // ---
    public void addPurchasable(AchieveItem item) {
        // Skipped when this exact item already has a purchasable token.
        if (findPurchasableToken(item) == null) {
            this.purchasableTokens.add(new PurchasableToken(item));
        }
    }

    public void removePurchasable(AchieveItem item) {
        PurchasableToken token = findPurchasableToken(item);
        if (token != null) {
            purchasableTokens.remove(token);
        }
    }

    private PurchasableToken findPurchasableToken(AchieveItem item) {
        for(PurchasableToken it : purchasableTokens) {
            if (it.getItem() == item) return it;
        }
        return null;
    }

    // Suggestion locked token
    // ---
    public void addSuggestionLocked(AchieveItem item) {
        // The suggestion list is checked separately from the social list, so one item can carry
        // both locks.
        if (findSuggestionLockedToken(item) == null) {
            this.suggestionTokens.add(new LockedToken(item));
        }
    }

    public void removeSuggestionLocked(AchieveItem item) {
        LockedToken token = findSuggestionLockedToken(item);
        if (token != null) {
            suggestionTokens.remove(token);
        }
    }

    private LockedToken findSuggestionLockedToken(AchieveItem item) {
        for(LockedToken it : suggestionTokens) {
            if (it.getItem() == item) return it;
        }
        return null;
    }

    // Social locked token
    // ---
    public void addSocialLocked(AchieveItem item) {
        // Duplicate check covers only the social list.
        if (findSocialLockedToken(item) == null) {
            this.socialTokens.add(new LockedToken(item));
        }
    }

    public void removeSocialLocked(AchieveItem item) {
        LockedToken token = findSocialLockedToken(item);
        if (token != null) {
            socialTokens.remove(token);
        }
    }

    private LockedToken findSocialLockedToken(AchieveItem item) {
        for(LockedToken it : socialTokens) {
            if (it.getItem() == item) return it;
        }
        return null;
    }

    // Drawable
    // ---
    @Override
    public boolean isDrawable() {
        return true;
    }

    @Override
    public float getOpacity() {
        // Always fully opaque; the disabled tokens get their translucency from their own colour
        // alpha instead.
        return 1;
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        // Disabled tokens are drawn first, and the purchasable, suggestion and social badges come
        // later, so the badges are painted on top of any cross-out.
        for(DisabledToken token : disabledTokens) {
            // Each token sets the batch colour because the tint persists across draws; it is reset
            // to white after the loop.
            batch.setColor(token.getColor());
            // The origin is half the width and height, so the tilt rotates the mark around its own
            // centre at scale 1. The other three lists are drawn unrotated.
            batch.draw(disabledRegion, token.getBounds().x, token.getBounds().y,
                    token.getBounds().width * 0.5f, token.getBounds().height * 0.5f,
                    token.getBounds().width, token.getBounds().height, 1, 1, token.getAngle());
        }
        batch.setColor(Color.WHITE);

        for(PurchasableToken token : purchasableTokens) {
            // Resetting to white on each pass keeps the badges untinted regardless of what colour
            // the batch held before.
            batch.setColor(Color.WHITE);
            batch.draw(purchasableRegion, token.getBounds().x, token.getBounds().y,
                    token.getBounds().width, token.getBounds().height);
        }

        for(LockedToken token : suggestionTokens) {
            batch.setColor(Color.WHITE);
            batch.draw(suggestionRegion, token.getBounds().x, token.getBounds().y,
                    token.getBounds().width, token.getBounds().height);
        }

        for(LockedToken token : socialTokens) {
            batch.setColor(Color.WHITE);
            batch.draw(socialRegion, token.getBounds().x, token.getBounds().y,
                    token.getBounds().width, token.getBounds().height);
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void reloadGraphics() {

    }
}
