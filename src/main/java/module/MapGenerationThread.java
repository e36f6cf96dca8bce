package module;

import unnamed.ByteReader;
import unnamed.MapScene;
import unnamed.ImageLoader;
import unnamed.PacketDecoder;
import unnamed.SaveStorage;
import unnamed.Strings;

/**
 * Loads map data and images, reads two id lists, then either enters the game or requests what is
 * missing.
 */
final class MapGenerationThread extends Thread
{
    private final PlayingModule owner;

    MapGenerationThread(PlayingModule owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        // step marks how far the run got, for the failure description below
        int step = 0;
        try
        {
            MapScene connection = PlayingModule.getSession(owner).getScene();
            step = 2;
            PlayingModule.getBattle(owner).setText(Strings.mapDataStatus);
            // The status is cleared after loading and again after the data is sent.
            byte[] bytes = SaveStorage.INSTANCE.loadResource(PatchDownloader.mapCode((byte) 5));
            PlayingModule.getBattle(owner).reset();
            connection.load(ByteReader.INSTANCE, bytes, false);
            PlayingModule.getBattle(owner).reset();
            step = 4;
            PlayingModule.getBattle(owner).setText(Strings.imageStatus);
            ImageLoader.INSTANCE.load(PlayingModule.getBattle(owner));
            step = 41;
            PlayingModule.getBattle(owner).setText(Strings.firstIdsStatus);
            short[] firstIds = ImageLoader.INSTANCE.loadShorts(connection, PlayingModule.getBattle(owner));
            step = 5;
            PlayingModule.resetRetry(owner, 0);
            PlayingModule.setMpRatio(owner, firstIds.length);
            PlayingModule.getBattle(owner).setText(Strings.secondIdsStatus);
            short[] secondIds = ImageLoader.INSTANCE.collectBattleIds(connection, false, PlayingModule.getBattle(owner));
            step = 7;
            PlayingModule.resetTick(owner, 0);
            PlayingModule.setHpRatio(owner, secondIds.length);
            // Enters the game only when getRetryCount and getMpRatio both return 0.
            if (PlayingModule.getRetryCount(owner) == 0 && PlayingModule.getMpRatio(owner) == 0)
            {
                step = 8;
                this.owner.enterGame();
                step = 11;
            }
            else
            {
                step = 9;
                PlayingModule.getBattle(owner).setText(Strings.missingResourcesStatus);
                PlayingModule.getBattle(owner).setStage(3);
                // The progress total is twice the sum: counts 3 and 2 give 10.
                PlayingModule.getBattle(owner).setProgress((PlayingModule.getRetryCount(owner) + PlayingModule.getMpRatio(owner)) << 1);
                if (PlayingModule.getRetryCount(owner) > 0)
                {
                    // Each id list is requested only under its own positive count check.
                    PlayingModule.getWindow(owner).pushView(PacketDecoder.buildPacket3872((byte) 7, firstIds), false);
                }
                step = 10;
                if (PlayingModule.getMpRatio(owner) > 0)
                {
                    PlayingModule.getWindow(owner).pushView(PacketDecoder.buildPacket3872((byte) 8, secondIds), false);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            new StringBuffer().append(e.getClass().getName()).append("@@").append(e.getMessage()).append("@@").append("createGameMap").append(step).toString();
            // Any Throwable, Errors included, ends in the error dialog.
            this.owner.showErrorDialog();
        }
        finally
        {
            // auxThread is cleared on every exit path.
            this.owner.auxThread = null;
        }
    }
}
