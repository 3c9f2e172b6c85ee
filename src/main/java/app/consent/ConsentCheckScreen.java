/*
 * Decides during loading whether the ad consent prompt must be shown. startLoading first checks
 * for a stored consent; if one exists, it sets music from the consent's ads type without any
 * network call. Only when no consent is stored does addCloseButton ask a remote service whether
 * the request comes from the EEA. An EEA or unknown answer replaces the current screen with the
 * consent prompt, while any other answer, a failure or a cancellation just disables music.
 */
package app.consent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import app.game.AppGame;
import app.screen.race.RaceScreen;
import pl.fennoria.speedwaychallenge21.game.screens.loading.RaceLoadingScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;
import pl.fennoria.speedwaychallenge21.mobile.others.AdsType;
import pl.fennoria.speedwaychallenge21.mobile.others.EeaRegionResponse;
import pl.fennoria.speedwaychallenge21.mobile.others.GDPRConsent;

public class ConsentCheckScreen extends RaceLoadingScreen {
    RaceScreen game = (RaceScreen) AppGame.getInstance();

    public ConsentCheckScreen(RenlenexChallengeTables startingScreen) {
        super(startingScreen);
    }

    private void addCloseButton() {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        // The system property "consent.url", if set, points the lookup at another server.
        String url = System.getProperty("consent.url", "http://adservice.google.com/getconfig/pubvendors");
        httpRequest.setUrl(url);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String body = httpResponse.getResultAsString();

                EeaRegionResponse response = new EeaRegionResponse(body);

                // Only requests from the EEA (or an unknown region) need the consent prompt
                if (response.getRequestInEeaOrUnknown()) {
                    // The HTTP listener runs off the render thread, so the screen swap is posted
                    // to run on the render thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.replaceScreen(new PersonalizeAdsScreen());
                        }
                    });
                }  else {
                    game.setMusicEnabled(false);
                }
            }

            @Override
            public void failed(Throwable t) {
                // A failed lookup shows no prompt and stores nothing, so a later load with no
                // consent sends the request again.
                game.setMusicEnabled(false);
            }

            @Override
            public void cancelled() {
                game.setMusicEnabled(false);
            }
        });
    }

    @Override
    public void startLoading() {
        super.startLoading();

        GDPRConsent consent = game.getAds2().getConsent();

        if (consent!=null) {
            // A non-personalized consent turns music on; any other stored type turns it off.
            if (consent.getAdsType() == AdsType.NonPersonalized) {
                game.setMusicEnabled(true);
            } else {
                game.setMusicEnabled(false);
            }
        } else {
            addCloseButton();
        }
    }
}
