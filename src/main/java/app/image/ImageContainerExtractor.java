/*
 * Recognizes one of three image containers, chosen by the int given to the constructor, and
 * forwards all other calls to a delegate built for that type. The constructor pairs type 1 with an
 * A_2 for image/avif, type 2 with image/heif and every other value with image/webp. h checks the
 * leading bytes for WebP when type is 0, for AVIF when it is 1, and for HEIF otherwise. Methods c,
 * d and g make the same delegate call whatever the type, and a does nothing.
 */
package app.image;

import X1.p_2;

import p2.A_2;
import p2.j_2;
import p2.m_2;
import p2.n_2;
import p2.o_2;

public final class ImageContainerExtractor implements m_2 {
    /**
     * Scratch object shared by the signature checks in h; it is created the same way for every
     * type.
     */
    public final p_2 scratch;
    /**
     * Fixed at construction; it selects both the delegate's MIME string and which signature check
     * h runs.
     */
    public final int type;
    public final A_2 format;

    public ImageContainerExtractor(int type) {
        this.type = type;
        // Only 1 and 2 have their own branch; 0 and any other value fall to default and get the
        // image/webp delegate.
        switch (type) {
            case 1:
                this.scratch = new p_2(4);
                this.format = new A_2(-1, -1, "image/avif");
                return;
            case 2:
                this.scratch = new p_2(4);
                this.format = new A_2(-1, -1, "image/heif");
                return;
            default:
                this.scratch = new p_2(4);
                this.format = new A_2(-1, -1, "image/webp");
        }
    }

    @Override
    public final void c(long position, long timeUs) {
        int id = this.type;
        // All three branches make the identical call, so the outcome does not depend on type.
        switch (id) {
            case 0:
                this.format.c(position, timeUs);
                break;
            default:
                this.format.c(position, timeUs);
                break;
            case 2:
                this.format.c(position, timeUs);
                break;
        }
    }

    @Override
    public final int d(n_2 extractorInput, B.a_2 holder) {
        int id = this.type;
        // For every type this returns whatever the delegate returns for the same input and holder.
        switch (id) {
            case 0:
                return this.format.d(extractorInput, holder);
            default:
                return this.format.d(extractorInput, holder);
            case 2:
                return this.format.d(extractorInput, holder);
        }
    }

    @Override
    public final void a() {
        int id = this.type;
        // No branch has any work, so a has no effect for any type.
        switch (id) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean h(n_2 extractorInput) {
        int id = this.type;
        // Each branch passes only when two four-byte fields both match; any mismatch returns false
        // at once without reading further.
        switch (id) {
            case 0: {
                // "RIFF" header followed by the "WEBP" form type
                j_2 input = (j_2) extractorInput;
                // Case 0 reads its first field immediately and calls g(4, false) on the input
                // between its two reads, whereas the AVIF and HEIF checks make that call before
                // their first read.
                this.scratch.C(4);
                input.i(this.scratch.a, 0, 4, false);
                if (this.scratch.v() == 1380533830L) {
                    input.g(4, false);
                    this.scratch.C(4);
                    input.i(this.scratch.a, 0, 4, false);
                    if (this.scratch.v() == 1464156752L) {
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                // "ftyp" box with the "avif" brand
                j_2 avifInput = (j_2) extractorInput;
                avifInput.g(4, false);
                this.scratch.C(4);
                avifInput.i(this.scratch.a, 0, 4, false);
                // Cases 1 and 2 compare the same first constant and differ only in the second, so
                // only the brand field tells AVIF from HEIF.
                if (this.scratch.v() == 1718909296) {
                    this.scratch.C(4);
                    avifInput.i(this.scratch.a, 0, 4, false);
                    if (this.scratch.v() == 1635150182) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                // "ftyp" box with the "heic" brand
                j_2 heifInput = (j_2) extractorInput;
                heifInput.g(4, false);
                this.scratch.C(4);
                heifInput.i(this.scratch.a, 0, 4, false);
                if (this.scratch.v() == 1718909296) {
                    this.scratch.C(4);
                    heifInput.i(this.scratch.a, 0, 4, false);
                    if (this.scratch.v() == 1751476579) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    private void prepareBuffers() {
    }

    private void flushBuffers() {
    }

    private void resetState() {
    }

    @Override
    public final void g(o_2 output) {
        int i = this.type;
        // Like c, every branch forwards output to the delegate in the same way.
        switch (i) {
            case 0:
                this.format.g(output);
                break;
            default:
                this.format.g(output);
                break;
            case 2:
                this.format.g(output);
                break;
        }
    }
}
