/*
 * Base for classes that show translated text. showText translates a key through the current
 * Translator, which starts as an IdentityTranslator, and passes the result to the subclass's
 * display.
 */
package pl.fennoria.speedwaychallenge21.game.screens;

import app.profile.IdentityTranslator;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

public abstract class TranslatedScreen
{

	private Translator translator = new IdentityTranslator();
	
	public void setTranslator(Translator translator)
	{
		// A null argument is ignored, so the previous translator stays in place.
		if (translator != null)
			this.translator = translator;
	}

	public void showText(String textKey)
	{
		String translated = translate(textKey);
		display(translated);
	}

	public String translate(String textKey)
	{
		return translator.translate(textKey);
	}

	public abstract void display(String translated);

}
