/*
 * Non-movable window that shows a sponsor's name, a yellow separator, four clickable link icons
 * and the sponsor's logo. All four icons share one ClickListener, which opens the URL stored as
 * the clicked icon's user object. bind() must be called before the window is shown: it sets the
 * title, stores the URLs on the icons, picks drawables for the third and fourth icons and then
 * rebuilds every row.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.game.AppGame;
import app.textures.CareerMenuTextures;
import pl.fennoria.speedwaychallenge21.game.screens.squad.Sponsor;

public class LinkInfoWindow extends Window {

    private Label titleLabel;
    private Label.LabelStyle labelStyle;
    private Image firstIcon;
    private Image secondIcon;
    private Image thirdIcon;
    private Image fourthIcon;
    private Label separatorLabel;

    private ClickListener clickListener;

    public LinkInfoWindow(Window.WindowStyle windowStyle,
                          Label.LabelStyle labelStyle,
                          Label.LabelStyle separatorStyle) {
        super("", windowStyle);
        this.labelStyle = labelStyle;
        setMovable(false);

        // One listener instance serves all four icons, because openLink finds the clicked icon
        // through event.getListenerActor().
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openLink(event);
            }
        };

        titleLabel = new Label("", labelStyle);
        titleLabel.setAlignment(Align.center);

        separatorLabel = new Label("-----------------------------------------", separatorStyle);
        separatorLabel.setColor(WidgetFactory.yellowColor);
        separatorLabel.setAlignment(Align.center);

        CareerMenuTextures textures = AppGame.getInstance().getServices().getAudio();
        // The first and second icons get fixed drawables here; the third and fourth start as empty
        // Images whose drawable is set per sponsor in bind().
        secondIcon = textures.facebookIcon();
        secondIcon.addListener(clickListener);
        firstIcon = textures.wwwIcon();
        firstIcon.addListener(clickListener);
        thirdIcon = new Image();
        thirdIcon.addListener(clickListener);
        fourthIcon = new Image();
        fourthIcon.addListener(clickListener);
    }

    private void layoutRows(Sponsor sponsor) {
        float rowHeight = 80;
        Label spaceLabel = new Label("", labelStyle);
        // clear() removes earlier cells and actors, including a previous logo, so repeated bind()
        // calls rebuild the window rather than stacking rows.
        clear();
        row().height(60);
        // The empty first cell puts the title in the second column.
        add();
        add(titleLabel);
        row().height(10).padBottom(10);
        // The separator spans both columns, under the title.
        add(separatorLabel).colspan(2);
        row().height(rowHeight);
        add(firstIcon).padLeft(30).size(64);
        // The expanding cell takes the spare width, which keeps each icon at the left edge with
        // its 30 padding.
        add(spaceLabel).expandX().left();
        row().height(rowHeight);
        add(secondIcon).padLeft(30).size(64);
        add(spaceLabel).expandX().left();
        row().height(rowHeight);
        add(thirdIcon).padLeft(30).size(64);
        add(spaceLabel).expandX().left();
        row().height(rowHeight);
        add(fourthIcon).padLeft(30).size(64);
        add(spaceLabel).expandX().left();

        Image logo = AppGame.getInstance().getServices().getDatabase().namedIcon(sponsor.getLogoKey());
        logo.setScaling(Scaling.fit);
        // The logo is added as a free actor with fixed bounds rather than in a cell, so the table
        // layout does not move it, and Scaling.fit keeps its aspect ratio inside 450 by 300.
        logo.setBounds(170, 0, 450, 300);
        addActor(logo);
    }

    // Each icon carries its link URL as user object; an empty URL opens nothing.
    protected void openLink(InputEvent event) {
        String url = (String) event.getListenerActor().getUserObject();
        if (url.length() > 0) {
            Gdx.net.openURI(url);
        }
    }

    public void bind(Sponsor sponsor) {
        titleLabel.setText(sponsor.getName());

        // URLs are stored on the icons themselves so that the shared listener can read them back
        // from whichever icon was clicked.
        secondIcon.setUserObject(sponsor.getInstagramLink().getUrl());
        thirdIcon.setUserObject(sponsor.getFacebookLink().getUrl());
        firstIcon.setUserObject(sponsor.getWebsiteLink().getUrl());
        fourthIcon.setUserObject(sponsor.getTwitterLink().getUrl());

        CareerMenuTextures textures = AppGame.getInstance().getServices().getAudio();
        // Whether a link has a URL selects the drawable variant passed to the icon texture
        // methods.
        boolean twitterEnabled = sponsor.getTwitterLink().hasUrl();
        fourthIcon.setDrawable(textures.twitterIcon(twitterEnabled));

        boolean facebookEnabled = sponsor.getFacebookLink().hasUrl();
        thirdIcon.setDrawable(textures.instagramIcon(facebookEnabled));

        layoutRows(sponsor);
    }
}
