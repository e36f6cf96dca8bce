/*
 * Builds the world map on its own thread. It loads a map resource into the module's dialog, resets
 * progress and received-image counters, collects the land and building image ids, and records
 * their counts as expected. If received counts already match, the map check runs at once.
 * Otherwise the progress view enters a sync stage and one request per non-empty id list is queued.
 * Any failure shows the error dialog, and the module's mainThread field is cleared on every exit.
 */
package module;

import unnamed.ByteReader;
import unnamed.ImageLoader;
import unnamed.PacketDecoder;
import unnamed.SaveStorage;
import unnamed.Strings;

final class WorldMapThread extends Thread {

    private final PlayingModule controller;

    WorldMapThread(PlayingModule controller) {
        this.controller = controller;
    }

    public final void run() {
        String operation = "createWorldMap";
        // how far the setup got, used in the error text
        int step = 0;
        try {
            PlayingModule.getDialog(controller).load(ByteReader.INSTANCE, SaveStorage.INSTANCE.loadResource(PatchDownloader.mapCode((byte) 5)), true);
            step = 1;
            PlayingModule.getProgressView(controller).reset();
            // Both received counters restart at zero before the expected counts are set, so the
            // comparison below starts from fresh values.
            PlayingModule.resetReceivedWorldBuildingImages(controller, 0);
            PlayingModule.resetReceivedWorldLandImages(controller, 0);
            short primaryIds[] = ImageLoader.INSTANCE.collectIds(PlayingModule.getDialog(controller));
            step = 2;
            short secondaryIds[] = ImageLoader.INSTANCE.collectBattleIds(PlayingModule.getDialog(controller), true, PlayingModule.getProgressView(controller));
            step = 3;
            PlayingModule.setExpectedWorldLandImages(controller, primaryIds.length);
            PlayingModule.setExpectedWorldBuildingImages(controller, secondaryIds.length);
            // For example, if both id lists are empty and no image has been counted, 0 equals 0 on
            // both sides, and the map check runs without any request.
            if (PlayingModule.getReceivedWorldLandImages(controller) == PlayingModule.getExpectedWorldLandImages(controller) && PlayingModule.getReceivedWorldBuildingImages(controller) == PlayingModule.getExpectedWorldBuildingImages(controller)) {
                step = 4;
                PlayingModule.callCheckGameMap(controller, PlayingModule.getCurrentTarget(controller));
                step = 41;
            } else {
                step = 5;
                PlayingModule.getProgressView(controller).setText(Strings.mapSyncMessage);
                PlayingModule.getProgressView(controller).setStage(1);
                // Addition binds tighter than the shift, so the total is (land + building ids)
                // * 2. For example, 3 and 2 ids give 10.
                PlayingModule.getProgressView(controller).setTotal(PlayingModule.getExpectedWorldLandImages(controller) + PlayingModule.getExpectedWorldBuildingImages(controller) << 1);
                step = 6;
                // A request is queued only for a non-empty list. Land ids and building ids each go
                // with their own code.
                if (PlayingModule.getExpectedWorldLandImages(controller) > 0) {
                    PlayingModule.getWindow(controller).pushView(PacketDecoder.buildPacket3872((byte) 107, primaryIds), false);
                }
                if (PlayingModule.getExpectedWorldBuildingImages(controller) > 0) {
                    PlayingModule.getWindow(controller).pushView(PacketDecoder.buildPacket3872((byte) 108, secondaryIds), false);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            new StringBuffer().append(throwable.getClass().getName()).append("@@").append(throwable.getMessage()).append("@@").append(operation).append(step).toString();
            controller.showErrorDialog();
            return;
        } finally {
            // This runs both after success and after the return in the catch block.
            controller.mainThread = null;
        }
    }
}
