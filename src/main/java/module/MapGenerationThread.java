/*
 * Prepares the game map on a background thread. It loads map data into the session's scene, loads
 * images, then collects two ID lists of missing images and records their counts in the owner. With
 * nothing missing it enters the game straight away; otherwise it shows a progress stage sized to
 * the missing total and requests both lists by packet instead of entering. The progress text
 * changes before each stage, and the owner's auxThread is cleared however the run ends.
 */
package module;

import unnamed.ByteReader;
import unnamed.MapScene;
import unnamed.ImageLoader;
import unnamed.PacketDecoder;
import unnamed.SaveStorage;
import unnamed.Strings;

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
            PlayingModule.getProgressView(owner).setText(Strings.mapDataStatus);
            // The map data comes from the stored resource named by PatchDownloader.mapCode for
            // byte 5.
            byte[] bytes = SaveStorage.INSTANCE.loadResource(PatchDownloader.mapCode((byte) 5));
            PlayingModule.getProgressView(owner).reset();
            connection.load(ByteReader.INSTANCE, bytes, false);
            PlayingModule.getProgressView(owner).reset();
            step = 4;
            PlayingModule.getProgressView(owner).setText(Strings.imageStatus);
            ImageLoader.INSTANCE.load(PlayingModule.getProgressView(owner));
            step = 41;
            PlayingModule.getProgressView(owner).setText(Strings.firstIdsStatus);
            short[] firstIds = ImageLoader.INSTANCE.loadShorts(connection, PlayingModule.getProgressView(owner));
            step = 5;
            PlayingModule.resetLandImagesReceived(owner, 0);
            // Both received counters are zeroed and the expected counts set before any request
            // goes out.
            PlayingModule.setExpectedLandImages(owner, firstIds.length);
            PlayingModule.getProgressView(owner).setText(Strings.secondIdsStatus);
            short[] secondIds = ImageLoader.INSTANCE.collectBattleIds(connection, false, PlayingModule.getProgressView(owner));
            step = 7;
            PlayingModule.resetBuildingImagesReceived(owner, 0);
            PlayingModule.setExpectedBuildingImages(owner, secondIds.length);
            if (PlayingModule.getExpectedLandImages(owner) == 0 && PlayingModule.getExpectedBuildingImages(owner) == 0)
            {
                step = 8;
                this.owner.enterGame();
                step = 11;
            }
            else
            {
                step = 9;
                PlayingModule.getProgressView(owner).setText(Strings.missingResourcesStatus);
                PlayingModule.getProgressView(owner).setStage(3);
                // Progress is twice the missing total: 3 land and 2 building images give 10.
                PlayingModule.getProgressView(owner).setProgress((PlayingModule.getExpectedLandImages(owner) + PlayingModule.getExpectedBuildingImages(owner)) << 1);
                if (PlayingModule.getExpectedLandImages(owner) > 0)
                {
                    // Each list is requested only when non-empty, with type byte 7 for the first
                    // list and 8 for the second.
                    PlayingModule.getWindow(owner).pushView(PacketDecoder.buildPacket3872((byte) 7, firstIds), false);
                }
                step = 10;
                if (PlayingModule.getExpectedBuildingImages(owner) > 0)
                {
                    PlayingModule.getWindow(owner).pushView(PacketDecoder.buildPacket3872((byte) 8, secondIds), false);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            new StringBuffer().append(e.getClass().getName()).append("@@").append(e.getMessage()).append("@@").append("createGameMap").append(step).toString();
            this.owner.showErrorDialog();
        }
        finally
        {
            // Runs on success and on failure, so auxThread is cleared at the end of every run.
            this.owner.auxThread = null;
        }
    }
}
