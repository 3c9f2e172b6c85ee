/*
 * Lets the user choose a player for a team slot, either from the friends list or by nickname
 * lookup, and passes the choice to InviteUsersScreen. On show, the screen registers a listener and
 * requests friends. The friends reply refills usersById, skipping excluded ids, and
 * refreshUserRows builds one row per friend, filtered by the nick field's text. Each row has a
 * remove button, which tells the server to drop that friend, and an add button, which chooses the
 * user. The add button at the top instead sends a lookup for the typed nickname. Choosing calls
 * callback.addPlayer with teamIndex and then returns to the menu.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.MessageDialog;
import app.game.AppGame;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.league.season.LeagueSession;

public class SelectUserScreen extends BaseScreen
{
	private TextField nickField;
	private Table friendsTable;
	private Button addButton;

	private int teamIndex;
	private InviteUsersScreen callback;
	/**
	 * Maps user id to nickname for the listed friends. It is rebuilt on each friends reply and
	 * trimmed when a friend is removed; row buttons store the id and look the nickname up here.
	 */
	private ConcurrentHashMap<Integer, String> usersById;

	/**
	 * Ids that onUsersReceived leaves out of usersById; it must be non-null, because isExcluded
	 * iterates over it.
	 */
	private int excludedIds[];

	private NoOpOnlineListener serviceListener;
	private OnlineGameClient service;

	/**
	 * Shared by every row's remove button; it calls onRemoveClicked.
	 */
	private EnabledClickListener selectListener;
	/**
	 * Shared by every row's add button; it calls onAddClicked.
	 */
	private EnabledClickListener addListener;

	public SelectUserScreen(LeagueSession gameContext, int teamIndex, InviteUsersScreen callback, int excluded[])
	{
		super(gameContext, "SelectUser", true);
		this.teamIndex = teamIndex;
		this.callback = callback;
		this.service = AppGame.getInstance().getMessages();
		this.usersById = new ConcurrentHashMap<Integer, String>();
		this.excludedIds = excluded;

		// Both callbacks re-post their data to the render thread before any widget is touched.
		serviceListener = new NoOpOnlineListener()
		{
			@Override
			public void onUsersFound(final int[] userIds, final String[] userNames)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					public void run()
					{
						onUsersReceived(userIds, userNames);
					}
				});
			}

			@Override
			public void onFriendStatus(final int userId, final String userNickname, final boolean found)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					public void run()
					{
						onUserLookupResult(userId, userNickname, found);
					}
				});
			}
		};

		selectListener = new EnabledClickListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onRemoveClicked(event);
			}
		};

		addListener = new EnabledClickListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onAddClicked(event);
			}
		};

		buildUi();
	}

	private void onAddClicked(InputEvent event)
	{
		// The id comes from the button's user object, which refreshUserRows sets to the row's
		// Integer key.
		int userId = (Integer) event.getListenerActor().getUserObject();

		String nick = usersById.get(userId);

		// If the id is no longer in the map, the click does nothing.
		if (nick != null)
			chooseUser(userId, nick);
	}

	private void buildAddButton()
	{
		// This button sends a lookup for the typed nickname; it does not choose a listed friend.
		addButton = widgets.createAddFriendButton();
		addButton.setBounds(1330, 780, 140, 140);
		addButton.addListener(new EnabledClickListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				submitSearch();
			}
		});
		stage.addActor(addButton);
	}

	private void buildFriendsList()
	{
		friendsTable = new Table();
		friendsTable.columnDefaults(0).width(520).padLeft(50);
		friendsTable.columnDefaults(1).width(140).padLeft(50);
		friendsTable.columnDefaults(2).width(140).padLeft(50).padRight(40);

		Actor label = widgets.createDefaultLargeLabel(translate("FriendsList"));
		label.setBounds(100, 630, 350, 100);
		stage.addActor(label);

		ScrollPane scrollFriends = widgets.createDefaultScrollPane(friendsTable);
		scrollFriends.setBounds(500, 50, 1050, 680);
		// Horizontal scrolling is off, so rows scroll only vertically.
		scrollFriends.setScrollingDisabled(true, false);
		scrollFriends.setFadeScrollBars(false);
		stage.addActor(scrollFriends);
	}

	private void buildSearchField()
	{
		Actor label = widgets.createDefaultLargeLabel(translate("FindUser"));
		label.setBounds(100, 800, 400, 100);
		stage.addActor(label);

		Actor background = widgets.createDefaultWindow("");
		background.setBounds(500, 750, 1050, 200);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);

		nickField = widgets.createDefaultTextField("");
		// Every edit re-filters the rows through refreshUserRows.
		nickField.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor)
			{
				onSearchChanged();
			}
		});
		nickField.setMessageText(translate("nickName"));
		nickField.setBounds(550, 800, 700, 100);
		stage.addActor(nickField);
	}

	/*
	 * Events
	 */

	private void submitSearch()
	{
		String text = nickField.getText().trim();

		// Blank input is ignored. Otherwise both inputs stay disabled until onUserLookupResult
		// re-enables them.
		if (text.length() > 0)
		{
			addButton.setDisabled(true);
			nickField.setDisabled(true);
			service.findUser(text);
		}
	}

	private boolean isExcluded(int userId)
	{
		// Linear scan over the excluded ids.
		for (int excludedId : excludedIds)
			if (excludedId == userId)
				return true;

		return false;
	}

	/*
	 * Layout
	 */

	private void buildUi()
	{
		buildSearchField();
		buildAddButton();
		buildFriendsList();
	}

	private void refreshUserRows()
	{
		// The match is a case-insensitive substring on the untrimmed text; for example, "an"
		// becomes "AN" and matches "Brandon".
		String search = nickField.getText().toUpperCase();

		// Rebuilt from scratch in the map's iteration order, which is not sorted by name or id.
		friendsTable.clear();

		for (Map.Entry<Integer, String> user : usersById.entrySet())
		{
			Integer userId = user.getKey();
			String nickname = user.getValue();

			if (search.length() > 0)
				if (nickname.toUpperCase().contains(search) == false)
					continue;

			Actor label = widgets.createDefaultLargeLabel(nickname);
			label.setColor(WidgetFactory.whiteColor);

			Actor remove = widgets.createRemoveFriendButton();
			remove.setUserObject(userId);
			remove.addListener(selectListener);

			Actor add = widgets.createAddFriendButton();
			add.setUserObject(userId);
			add.addListener(addListener);

			friendsTable.add(label);
			friendsTable.add(remove);
			friendsTable.add(add);

			friendsTable.row().height(140).padTop(20);
		}
	}

	private void requestFriends()
	{
		service.requestUserFriends();
	}

	private void onRemoveClicked(InputEvent event)
	{
		int userId = (Integer) event.getListenerActor().getUserObject();

		// The removal is sent and the friend is dropped locally without waiting for a reply, then
		// the rows are rebuilt.
		service.sendRemoveFriend(userId);
		usersById.remove(Integer.valueOf(userId));
		refreshUserRows();
	}

	/*
	 * Events
	 */

	private void onSearchChanged()
	{
		refreshUserRows();
	}

	private void chooseUser(int owId, String name)
	{
		// The player is handed over before leaving the screen, so the callback holds the choice
		// when the screen changes.
		callback.addPlayer(owId, name, teamIndex);
		returnToMenu();
	}

	private void onUserLookupResult(int owId, String owName, boolean found)
	{
		// Re-enabled on every lookup reply, whether or not the user was found.
		addButton.setDisabled(false);
		nickField.setDisabled(false);

		if (found)
		{
			// A found user is chosen only when service.isUserId(owId) is false; otherwise the
			// lookup ends with no dialog and the field keeps its text.
			if (service.isUserId(owId) == false)
			{
				nickField.setText("");
				chooseUser(owId, owName);
			}
		}
		else
		{
			// Names the nickname returned with the failed lookup.
			MessageDialog dialog = widgets.createDialogWithText(translate("UserNotFound") + ": " + owName);
			showPopup(dialog);
		}
	}

	private void onUsersReceived(int[] userIds, String[] userNames)
	{
		// Replaces the whole list. userNames must be at least as long as userIds, because both are
		// indexed by i.
		usersById.clear();

		for (int i = 0; i < userIds.length; ++i)
		{
			int userId = userIds[i];

			if (isExcluded(userId) == false)
			{
				String nick = userNames[i];
				usersById.put(userId, nick);
			}
		}

		refreshUserRows();
	}

	/*
	 * BaseScreen methods
	 */

	@Override
	public void hide()
	{
		super.hide();
		// Stops friend and lookup replies from reaching a hidden screen.
		service.removeListener(serviceListener);
	}

	@Override
	public void show()
	{
		super.show();
		// The listener is registered before friends are requested, so the reply is not missed.
		service.addListener(serviceListener);
		requestFriends();
	}
}
