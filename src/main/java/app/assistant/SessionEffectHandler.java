/*
 * Handles values emitted into the chat view model, with the constructor's kind choosing one of
 * three handlers: book updates, audio file records, or chat stream events. Each handler updates
 * the view model's flows in a loop that reads the current value, builds a copy from that read and
 * retries while g returns false, so each stored value is computed from the latest read. The audio
 * handler builds a player and registers it on first use, or releases it when the file is gone. The
 * book handler starts polling or loading tasks through v7.C_2.z, guarded by seekJob and isPlaying.
 */
package app.assistant;

import android.net.Uri;

import app.chat.Delta;
import app.chat.Done;
import app.chat.Error;
import app.chat.ChatEvent;
import app.chat.ErrorMessageUpdate;
import app.data.AudioFileRecord;
import app.data.Book;
import app.notes.NoteStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class SessionEffectHandler implements y7.i_2 {
    /**
     * Kind 0 expects Book values, kind 1 expects AudioFileRecord values, and any other kind
     * expects ChatEvent values. A value of the wrong type throws ClassCastException at the cast.
     */
    public final int kind;
    public final ChatViewModel viewModel;

    public SessionEffectHandler(ChatViewModel viewModel, int kind) {
        this.kind = kind; this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object input, X6.c_2 cont) {
        T6.A_2 unit = T6.A_2.a;
        ChatViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0:
                {
                    Book book = (Book) input;
                    y7.a0_2 flow = viewModel.sessionStateFlow;
                    // Retry until the new book is stored atomically.
                    Object value;
                    while (!flow.g(value = flow.getValue(), UiState.copy((UiState) value, book, null, false, false, null, null, 126))) {
                    }
                    // The book is read back from the flow rather than taken from the input, so the
                    // processing check uses whatever value is current after the write.
                    Book current = ((UiState) viewModel.sessionStateFlow.getValue()).book;
                    if (current != null) {
                        String status = current.info.status;
                        if (status != null && NoteStatus.isProcessing(status)) {
                            // Only one poller is kept. A new PollExportStatus is started and
                            // stored in seekJob only when no job is stored or the stored job's b()
                            // returns false.
                            v7.p0_2 job = viewModel.seekJob;
                            if (job == null || !job.b()) {
                                viewModel.seekJob = v7.C_2.z(androidx.lifecycle.V_2.j(viewModel), null, null, new PollExportStatus(viewModel, null), 3);
                            }
                        }
                    }
                    if (book != null) {
                        String status = book.info.status;
                        if (status != null && NoteStatus.isReady(status) && !viewModel.isPlaying) {
                            // isPlaying is set before the loader starts, so a later emission of a
                            // ready book does not start AskSessionLoader again. Nothing in this
                            // method sets it back to false.
                            viewModel.isPlaying = true;
                            v7.C_2.z(androidx.lifecycle.V_2.j(viewModel), null, null, new AskSessionLoader(viewModel, null), 3);
                        }
                    }
                    return unit;
                }
            case 1:
                {
                    AudioFileRecord record = (AudioFileRecord) input;
                    String path;
                    // A null record gives a null path, which leads to the release branch below.
                    if (record != null) {
                        viewModel.getClass();
                        path = record.path;
                    } else {
                        path = null;
                    }
                    y7.a0_2 positionFlow = viewModel.positionFlow;
                    y7.a0_2 flow = viewModel.sessionStateFlow;
                    // Only a path whose file exists takes the load branch. A missing file is
                    // handled the same way as a null record.
                    if (path != null && new File(path).exists()) {
                        Object previous;
                        UiState next;
                        do {
                            Object value;
                            previous = value = flow.getValue();
                            next = UiState.copy((UiState) value, null, path, false, false, null, null, 125);
                        } while (!flow.g(previous, next));
                        // The player is built only once. While viewModel.player is set, a new path
                        // updates the session state but leaves the player and the position flow
                        // unchanged.
                        if (viewModel.player == null) {
                            // Build a player for the local audio file, set its media item and prepare it.
                            b2.n_2 builder = new b2.n_2(viewModel.appContext);
                            X1.l_2.h(!builder.q);
                            builder.q = true;
                            int audioSessionId = X1.w_2.a;
                            b2.y_2 exoPlayer = new b2.y_2(builder);
                            Uri uri = Uri.fromFile(new File(path));
                            B.a_2 dataSourceFactory = new B.a_2();
                            K5.E_2 defaultExtractors = K5.G_2.l;
                            K5.X_2 immutableEmpty = K5.X_2.o;
                            List emptyList = Collections.EMPTY_LIST;
                            K5.X_2 immutableEmpty2 = K5.X_2.o;
                            U1.t_2 sourceFactoryBuilder = new U1.t_2();
                            U1.w_2 defaultMetadata = U1.w_2.a;
                            U1.v_2 localConfiguration;
                            if (uri != null) {
                                localConfiguration = new U1.v_2(uri, null, null, emptyList, immutableEmpty2, -9223372036854775807L);
                            } else {
                                localConfiguration = null;
                            }
                            K5.X_2 mediaItems = K5.G_2.o(new U1.y_2("", new U1.s_2(dataSourceFactory), localConfiguration, new U1.u_2(sourceFactoryBuilder), U1.B_2.B, defaultMetadata));
                            exoPlayer.J();
                            ArrayList mediaSourceList = new ArrayList<>();
                            // Each entry of mediaItems is turned into a media source by
                            // exoPlayer.q.b, and the sources are collected before the player's
                            // holder list is changed.
                            for (int index = 0; index < mediaItems.n; ++index) {
                                U1.y_2 item = (U1.y_2) mediaItems.get(index);
                                mediaSourceList.add(exoPlayer.q.b(item));
                            }
                            exoPlayer.J();
                            exoPlayer.x(exoPlayer.V);
                            exoPlayer.u();
                            exoPlayer.C = exoPlayer.C + 1;
                            // Any holders already on the player are removed, starting from the
                            // last index, and the shuffle order is then rebuilt without their
                            // entries.
                            ArrayList holders = exoPlayer.o;
                            if (!holders.isEmpty()) {
                                int holderCount = holders.size();
                                for (int index = holderCount - 1; index >= 0; index += -1) {
                                    holders.remove(index);
                                }
                                i2.Y_2 shuffleOrder = exoPlayer.G;
                                int[] oldIndices = shuffleOrder.b;
                                int[] newShuffle = new int[oldIndices.length - holderCount];
                                int removed = 0;
                                // Example with old order [2, 0, 3, 1] and holderCount 2: entries 0
                                // and 1 are dropped, 2 moves to index 0 as 0, and 3 moves to index
                                // 1 as 1, giving [0, 1].
                                for (int oldIndex = 0; oldIndex < oldIndices.length; ++oldIndex) {
                                    int oldValue = oldIndices[oldIndex];
                                    // A negative entry is kept unchanged. A surviving nonnegative
                                    // entry is lowered by holderCount, and its position is moved
                                    // left by the number of entries removed before it.
                                    if (oldValue < 0 || oldValue >= holderCount) {
                                        int newIndex = oldIndex - removed;
                                        if (oldValue >= 0) {
                                            oldValue -= holderCount;
                                        }
                                        newShuffle[newIndex] = oldValue;
                                    } else {
                                        removed = removed + 1;
                                    }
                                }
                                // The rebuilt order gets a new Random seeded from the old order's
                                // generator.
                                exoPlayer.G = new i2.Y_2(newShuffle, new Random(shuffleOrder.a.nextLong()));
                            }
                            ArrayList newHolders = new ArrayList<>();
                            // Each source gets a b2.T_2 holder that shares exoPlayer.p. A b2.x_2
                            // built from that holder is inserted into holders at the same index,
                            // so the two lists stay aligned.
                            for (int index = 0; index < mediaSourceList.size(); ++index) {
                                b2.T_2 holder = new b2.T_2((i2.a_2) mediaSourceList.get(index), exoPlayer.p);
                                newHolders.add(holder);
                                holders.add(index, new b2.x_2(holder.b, holder.a));
                            }
                            // The shuffle order is extended by the number of new holders before
                            // the timeline is built from holders and that order.
                            exoPlayer.G = exoPlayer.G.a(newHolders.size());
                            b2.a0_2 timeline = new b2.a0_2(holders, exoPlayer.G);
                            boolean timelineEmpty = timeline.p();
                            int windowCount = timeline.d;
                            // A nonempty timeline whose window count is -1 or less throws H5.b_2.
                            if (!timelineEmpty && -1 >= windowCount) {
                                throw new H5.b_2();
                            }
                            // startIndex selects the window used to build the playback info, and
                            // the same index is sent to the handler below.
                            int startIndex = timeline.a(false);
                            b2.V_2 playbackInfo = exoPlayer.C(exoPlayer.V, timeline, exoPlayer.D(timeline, startIndex, -9223372036854775807L));
                            int playbackState = playbackInfo.e;
                            // State 1 is kept as it is. Otherwise, with a valid start index the
                            // state becomes 2: for example, one window with startIndex 0 gives 2.
                            // An empty timeline or a start index at or past windowCount gives 4.
                            if (startIndex != -1 && playbackState != 1) {
                                if (!timeline.p() && startIndex < windowCount) {
                                    playbackState = 2;
                                } else {
                                    playbackState = 4;
                                }
                            }
                            b2.V_2 newInfo = playbackInfo.f(playbackState);
                            long positionMs = X1.w_2.B(-9223372036854775807L);
                            i2.Y_2 shuffleOrder = exoPlayer.G;
                            b2.E_2 handler = exoPlayer.k;
                            // The new holders, shuffle order, start index and position are sent as
                            // message 17 through handler.s. The player's own info is then applied
                            // with H, whose third argument is true only when the period identity
                            // changed and the old timeline was not empty.
                            handler.s.a(17, new b2.B_2(newHolders, shuffleOrder, startIndex, positionMs)).b();
                            exoPlayer.H(newInfo, 0, !exoPlayer.V.b.a.equals(newInfo.b.a) && !exoPlayer.V.a.p(), 4, exoPlayer.v(newInfo), -1);
                            exoPlayer.J();
                            boolean playWhenReady = exoPlayer.z();
                            // y.c receives 2 and the current playWhenReady. A result of -1 makes
                            // G's second argument 2, and any other result makes it 1.
                            int command = exoPlayer.y.c(2, playWhenReady);
                            exoPlayer.G(command, command == -1 ? 2 : 1, playWhenReady);
                            b2.V_2 currentInfo = exoPlayer.V;
                            // If the info is still in state 1 afterwards, it is rebuilt with
                            // e(null) and given state 4 for an empty timeline or 2 otherwise. C is
                            // incremented and message 29 is sent before H applies the rebuilt
                            // info.
                            if (currentInfo.e == 1) {
                                b2.V_2 resetInfo = currentInfo.e(null);
                                b2.V_2 resetPlaybackInfo = resetInfo.f(resetInfo.a.p() ? 4 : 2);
                                exoPlayer.C = exoPlayer.C + 1;
                                X1.t_2 sender = handler.s;
                                sender.getClass();
                                X1.s_2 message = X1.t_2.b();
                                message.a = sender.a.obtainMessage(29);
                                message.b();
                                exoPlayer.H(resetPlaybackInfo, 1, false, 5, -9223372036854775807L, -1);
                            }
                            // The listener is attached before the player is stored on the view
                            // model.
                            PlaybackListener listener = new PlaybackListener(viewModel, exoPlayer);
                            exoPlayer.l.a(listener);
                            viewModel.player = exoPlayer;
                            Object oldValue;
                            PlayerState newState;
                            do {
                                Object value;
                                oldValue = value = positionFlow.getValue();
                                PlayerState current = (PlayerState) value;
                                // The duration is converted from seconds to milliseconds in long
                                // arithmetic, so 95 seconds becomes 95000. A null duration gives
                                // 0.
                                Integer durationSeconds = record.durationSeconds;
                                newState = PlayerState.copy(current, false, 0L, (durationSeconds != null ? durationSeconds.intValue() : 0) * 1000L, 12);
                            } while (!positionFlow.g(oldValue, newState));
                            R1.a_2 scope = androidx.lifecycle.V_2.j(viewModel);
                            C7.e_2 dispatcher = v7.M.a;
                            // Unlike the other tasks here, AudioLoadCoroutine receives C7.d_2.l
                            // and a final argument of 2, and it is given the loaded path.
                            v7.C_2.z(scope, C7.d_2.l, null, new AudioLoadCoroutine(viewModel, path, null), 2);
                        }
                    } else {
                        // The player is released before both flows are rewritten: the session
                        // state is copied with a null path, and the position flow gets a fresh
                        // PlayerState(28).
                        viewModel.releasePlayer();
                        Object value;
                        while (!flow.g(value = flow.getValue(), UiState.copy((UiState) value, null, null, false, false, null, null, 125))) {
                        }
                        Object previous;
                        do {
                            Object currentValue;
                            previous = currentValue = positionFlow.getValue();
                            PlayerState current = (PlayerState) currentValue;
                        } while (!positionFlow.g(previous, new PlayerState(28)));
                    }
                    return unit;
                }
            default:
                {
                    ChatEvent event = (ChatEvent) input;
                    // Any event that is not one of the four handled types throws C5.b_2.
                    if (event instanceof ErrorMessageUpdate) {
                        String errorText = ((ErrorMessageUpdate) event).message;
                        // A null message leaves the stored error message unchanged.
                        viewModel.errorMessage = errorText == null ? viewModel.errorMessage : errorText;
                    } else if (event instanceof Delta) {
                        // Append the streamed text to the last message.
                        y7.a0_2 inputFlow = viewModel.inputFlow;
                        Object previous;
                        MemoryUiState memory;
                        ChatMessageItem lastMessage;
                        // Each retry re-reads memory and rebuilds the joined text from that read,
                        // so the delta is added once to whichever value g accepts.
                        do {
                            Object value;
                            previous = value = inputFlow.getValue();
                            memory = (MemoryUiState) value;
                            lastMessage = (ChatMessageItem) U6.m_2.X0(memory.messages);
                        } while (!inputFlow.g(previous, MemoryUiState.copy(memory, U6.m_2.d1(U6.m_2.O0(memory.messages), ChatMessageItem.copy(lastMessage, U1.a_2.g(lastMessage.text, ((Delta) event).text), null, null, 13)), null, false, 14)));
                    } else if (event instanceof Done) {
                        y7.a0_2 inputFlow = viewModel.inputFlow;
                        Object previous;
                        MemoryUiState memory;
                        ChatMessageItem lastMessage;
                        List messages;
                        Done done;
                        do {
                            Object value;
                            previous = value = inputFlow.getValue();
                            memory = (MemoryUiState) value;
                            lastMessage = (ChatMessageItem) U6.m_2.X0(memory.messages);
                            messages = U6.m_2.O0(memory.messages);
                            // Done keeps the message text and attaches done.details and
                            // done.extras to the message taken from the list.
                            done = (Done) event;
                        } while (!inputFlow.g(previous, MemoryUiState.copy(memory, U6.m_2.d1(messages, ChatMessageItem.copy(lastMessage, null, done.details, done.extras, 3)), null, false, 10)));
                    } else {
                        if (!(event instanceof Error)) {
                            throw new C5.b_2();
                        }
                        // An Error event adds an assistant-role ChatMessageItem whose text is the
                        // event's message prefixed by the constant marker string.
                        y7.a0_2 inputFlow = viewModel.inputFlow;
                        Object previous;
                        MemoryUiState memory;
                        do {
                            Object value;
                            previous = value = inputFlow.getValue();
                            memory = (MemoryUiState) value;
                        } while (!inputFlow.g(previous, MemoryUiState.copy(memory, U6.m_2.d1(U6.m_2.O0(memory.messages), new ChatMessageItem(12, "assistant", null, U1.a_2.y("\u26a0\ufe0f ", ((Error) event).message))), null, false, 10)));
                    }
                    return unit;
                }
        }
    }
}
